/*
 * Loads the next page of notices when paging reaches the last item, using the given notice as the
 * cursor. The fetcher's noticeType picks the source: type 0 pages notifications by the notice's
 * time and filters them with noticeFilter, any other type pages the user's posts by noticeId.
 * Fetched notices are stamped with the type and inserted in one transaction on the IO dispatcher,
 * while loadState moves from loading to noMore, loaded or failed and the paging callback hears
 * success or failure.
 */
package app.dorlevik

import app.database.model.LoadResult
import app.log.Logger
import app.log.PagingLoader
import com.netease.meowcam.api.JsonResponse
import com.netease.meowcam.model.Notice
import com.netease.meowcam.model.NoticeResp
import com.netease.meowcam.model.PostNoticeResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoticeBoundaryCallback(private val viewModel: NoticeFetcher,
                             private val notice: Notice) : PagingLoader.LoadCallback {
    override fun onItemAtEndLoaded(callback: PagingLoader.LoadCallback.Callback?) {
        viewModel.uiScope.launch {
            try {
                viewModel.loadState.value = LoadResult.loading

                val resp: JsonResponse<out Any>
                resp = if (viewModel.noticeType == 0) {
                    viewModel.apiService.getNotifications(
                        viewModel.pageSize,
                        notice.time
                    ).await()
                } else {
                    viewModel.apiService.getUserPosts(
                        viewModel.userId,
                        viewModel.pageSize,
                        notice.noticeId
                    ).await()
                }
                val data = resp.data
                if (data != null) {
                    val notices: List<Notice> =
                        if (viewModel.noticeType == 0) (data as NoticeResp).notices.filter(
                            viewModel.noticeFilter
                        ) else (data as PostNoticeResp).notices
                    Logger.logInfo("[wtf] onItemAtEndLoaded messages size ${notices.size}")
                    // Emptiness is tested after filtering, so a type 0 page whose every notice is
                    // filtered out also reports noMore.
                    if (notices.isEmpty()) viewModel.loadState.value = LoadResult.noMore else {
                        for (notice in notices) {
                            notice.type = viewModel.noticeType
                        }
                        // withContext suspends until the insert commits, so loaded is set only
                        // after the rows are stored.
                        withContext(Dispatchers.IO) {
                            viewModel.database.runInTransaction {
                                viewModel.database.noticeDao().insertAll(notices)
                            }
                        }
                        viewModel.loadState.value = LoadResult.loaded
                    }
                }

                // Also reached when data is null, in which case loadState stays at loading; any
                // exception, including a failed cast, goes to the catch instead.
                callback?.onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
                viewModel.loadState.value = LoadResult.failed(e.message)
                callback?.onFailure(e)
            }
        }
    }
}

/*
 * Loads the next page of replies to one comment on the owner's UI scope and stores them in the
 * local database. The owner supplies the ids, offset and page size, and receives the network
 * state, parent comment and new offset. loadStarted is reset however the load ends.
 */
package app.dorlevik.review

import app.database.model.LoadResult
import app.db.dao.MomentCommentDaoImpl
import app.log.PagingLoader.LoadCallback
import com.netease.meowcam.model.MomentComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubCommentBoundaryCallback(private val owner: MomentSubCommentBoundaryCallback) : LoadCallback {

    override fun run(callback: LoadCallback.Callback?) {
        owner.uiScope.launch {
            try {
                // 更新网络状态：开始加载
                owner.networkState.value = LoadResult.loading
                val resp = owner.apiService.getSubComments(owner.momentId, owner.commentId, owner.loadedCount, owner.pageSize).await()
                val detail = resp.data
                if (detail != null) {
                    val comments: MutableList<MomentComment> = detail.comments
                    owner.parentComment.value = detail.comment
                    if (comments.isEmpty()) {
                        owner.networkState.value = LoadResult.noMore
                    } else {
                        for (comment in comments) {
                            comment.level = 1
                        }
                        // The insert runs on the IO dispatcher inside one transaction, so a page
                        // is stored whole or not at all.
                        withContext(Dispatchers.IO) {
                            owner.db.runInTransaction(Runnable {
                                (owner.db.momentCommentDao() as MomentCommentDaoImpl).insertAll(comments)
                            })
                        }
                        // The offset advances only after the insert succeeds; for example, 20
                        // loaded plus 10 returned gives 30 for the next request.
                        owner.loadedCount += comments.size
                        // 更新网络状态：加载成功
                        owner.networkState.value = LoadResult.loaded
                    }
                }
                // Also reached when detail is null, in which case no state after loading is set.
                callback?.onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
                // 更新网络状态：加载失败
                owner.networkState.value = LoadResult.failed(e.message)
                callback?.onError(e)
            } finally {
                owner.loadStarted = false
            }
        }
    }
}

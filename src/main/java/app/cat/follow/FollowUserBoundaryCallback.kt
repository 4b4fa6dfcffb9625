/*
 * Fetches one page of followed users or followers when the paging loader asks for more, and stores
 * it in the local database. State lives on the view model object: offset and pageSize pick the
 * page, status reports progress, and the loading flag guards the request. Each call awaits the
 * API, tags and saves the users, advances offset, then reports back through the optional callback.
 */
package app.cat.follow

import app.database.model.LoadResult
import app.db.dao.UserDaoImpl
import app.log.Logger
import com.netease.meowcam.api.JsonResponse
import com.netease.meowcam.model.FollowerList
import com.netease.meowcam.model.FollowingList
import com.netease.meowcam.model.User
import app.log.PagingLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowUserBoundaryCallback(private val viewModel: FollowUserBoundaryCallback2): PagingLoader.LoadCallback
{
    override fun loadMore(result: PagingLoader.LoadCallback.LoadResult?)
    {
        viewModel.uiScope.launch {
            viewModel.status.value = LoadResult.loading
            try{
                // listType 0 loads the followed users, any other value the followers
                var users = if (viewModel.listType == 0)
                {
                    val res =
                        viewModel.apiService.getFollowingUsers(
                            viewModel.userId,
                            viewModel.offset,
                            viewModel.pageSize
                        ).await()
                    res.data?.users
                }
                else
                {
                    val res =
                        viewModel.apiService.getFollowers(
                            viewModel.userId,
                            viewModel.offset,
                            viewModel.pageSize
                        ).await()
                    res.data?.users
                }
                // Null data and an empty list both end as noMore with offset unchanged, and
                // onSuccess is still called.
                if (users.isNullOrEmpty())
                {
                    viewModel.status.value = LoadResult.noMore
                }
                else
                {
                    // Tagging each user with the list type and owner id lets saved rows show which
                    // list they belong to.
                    users.forEach { user ->
                        user.page = viewModel.listType
                        user.refUserId = viewModel.userId
                    }
                    // The save runs on the IO dispatcher and is awaited, so loaded is only set
                    // once the users are stored.
                    withContext(Dispatchers.IO) {
                        (viewModel.db.userDao() as UserDaoImpl).saveUsers(users)
                    }
                    viewModel.status.value = LoadResult.loaded
                    viewModel.isLoading.value = false
                    // Offset grows by the count received, e.g. offset 20 plus 15 users gives 35
                    // for the next request.
                    viewModel.offset += (users.size)
                }
                result?.onSuccess()
            }
            catch (ex: Exception){
                Logger.logError("my debug ${ex.message}")
                ex.printStackTrace()
                // On failure offset is left as it was, so the next call asks for the same page
                // again.
                viewModel.status.value = LoadResult.failed(ex.message)
                result?.onFailure(ex)

            }
            finally {
                // The loading flag is cleared in every case: success, empty page or exception.
                viewModel.loading = false
            }
        }
    }
}

/*
 * Feeds a paged user list from the network into the database: when the list has no items it loads
 * the first page, and when the last item is shown it asks for the next. Both paths go through the
 * shared PagingLoader. The isRequestInProgress flag keeps a second request from starting while one
 * runs, and mOffset counts the users fetched so far. The initial load clears the stored rows for
 * this user and list type before saving the new page. It reports loading, loaded or failed through
 * refreshState.
 */
package app.cat.follow

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.database.model.LoadResult
import app.db.dao.UserDaoImpl
import app.log.PagingLoader
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowUserBoundaryCallback2(val apiService: MeowApi,
                                  val db: AppDatabase,
                                  val uiScope: CoroutineScope,
                                  val userId: String,
                                  val listType: Int,
                                  private val mPageSize: Int,
                                  var isRequestInProgress :Boolean = false) : PagedList.BoundaryCallback<User>() {

    /**
     * Number of users fetched so far; the initial load resets it to 0 and adds each saved page's
     * size, e.g. a first page of 20 users makes it 20.
     */
    private var mOffset = 0
    /**
     * onZeroItemsLoaded runs only while this is true, and it is cleared as the load starts, so
     * after that only retryAction or refreshAction can start it again.
     */
    var firstLoad = true
    /**
     * Set to true after an empty first page and to false after a non-empty one.
     */
    val networkState = MutableLiveData<Boolean>()
    val refreshState = MutableLiveData<LoadResult>()
    val retryAction: () -> Unit = { firstLoad = true; this.onZeroItemsLoaded() }
    var pagingHelper = PagingLoader(uiScope)
    var refreshAction: () -> Unit = { firstLoad = true; onZeroItemsLoaded() }
    /**
     * Next-page loads are blocked while this is true; each initial load sets it to true, and it
     * turns false once that page's database transaction has run.
     */
    var isEnd = true

    // The names FollowUserBoundaryCallback (the next-page request) reads
    val status: MutableLiveData<LoadResult>
        get() = refreshState
    var offset: Int
        get() = mOffset
        set(value) {
            mOffset = value
        }
    val pageSize: Int
        get() = mPageSize
    val isLoading = MutableLiveData<Boolean>()
    var loading: Boolean
        get() = isRequestInProgress
        set(value) {
            isRequestInProgress = value
        }


    override fun onItemAtEndLoaded(itemAtEnd: User) {
        if (!isEnd && !isRequestInProgress) {
            isRequestInProgress = true
            pagingHelper.load(PagingLoader.LoadType.AFTER, FollowUserBoundaryCallback(this))
        }
    }

    override fun onZeroItemsLoaded() {
        if (!firstLoad) return
        if (isRequestInProgress) return
        firstLoad = false
        // Restart from the first page, and hold off next-page loads until this load has saved its
        // rows.
        mOffset = 0
        isRequestInProgress = true
        isEnd = true
        pagingHelper.load(PagingLoader.LoadType.INITIAL, FollowLoadListener())
    }

    inner class FollowLoadListener : PagingLoader.LoadCallback {
        override fun handleLoadRequest(callback: PagingLoader.LoadCallback.Completion?) {
            uiScope.launch {
                refreshState.value = LoadResult.loading
                try {
                    val list: List<User>?

                    // list type 0 is the following list, anything else the followers
                    if(listType == 0) {
                        val response = apiService.getFollowingUsers(userId, mOffset, mPageSize).await()
                        list = response.data?.users
                    }
                    else {
                        val response = apiService.getFollowers(userId, mOffset, mPageSize).await()
                        list = response.data?.users
                    }
                    // A missing or empty page still clears the old rows, so the stored list ends
                    // up empty and the offset stays at 0.
                    if (list == null || list.isEmpty()) {
                        // Database work runs on the IO dispatcher inside one transaction, so the
                        // delete and any save commit together.
                        withContext(Dispatchers.IO) {
                            db.runInTransaction {
                                (db.userDao() as UserDaoImpl).deleteByPage(listType,userId)
                                isEnd = false
                            }
                        }
                        refreshState.value = LoadResult.loaded
                        networkState.value = true
                        callback?.complete()
                        return@launch
                    }
                    // Tag each user with the same user id and list type that deleteByPage is
                    // given, so the next refresh clears these rows.
                    for(user in list) {
                        user.refUserId = userId
                        user.page = listType
                    }
                    withContext(Dispatchers.IO) {
                        db.runInTransaction {
                            (db.userDao() as UserDaoImpl).deleteByPage(listType,userId)
                            (db.userDao() as UserDaoImpl).saveUsers(list)
                            isEnd = false
                        }
                    }
                    refreshState.value = LoadResult.loaded
                    networkState.value = false
                    // Advance by the number of users actually returned, e.g. receiving 20 moves
                    // the offset from 0 to 20.
                    mOffset += list.size
                    callback?.complete()
                } catch (e: Exception) {
                    // On failure the offset is unchanged; the loader is told, so a retry or
                    // refresh can start the initial load again.
                    e.printStackTrace()
                    refreshState.value = LoadResult.failed(e.message)
                    callback?.onFailure(e)
                } finally {
                    // Cleared whether the load saved users, came back empty or failed, including
                    // the early return above, so later requests are not blocked.
                    isRequestInProgress = false
                }
            }
        }
    }
}

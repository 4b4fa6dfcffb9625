/*
 * Feeds a Room-backed paged list of one moment's comments from the network. PagedList calls
 * onZeroItemsLoaded when no rows are stored and onItemAtEndLoaded at the list's end. Each call is
 * skipped while isLoading is set, otherwise it runs through PagingLoader, fetches pageSize
 * comments at offset on uiScope, and writes them on the IO dispatcher. Progress goes to
 * stateLiveData, and isLoading is cleared when each request ends.
 */
package app.dorlevik.review

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.database.model.LoadResult
import app.db.dao.MomentCommentDaoImpl
import app.log.PagingLoader
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.MomentComment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MomentCommentBoundaryCallback(val apiService: MeowApi,
                                    val db: AppDatabase,
                                    val uiScope: CoroutineScope,
                                    val pageSize: Int,
                                    val momentId: String,
                                    var isLoading: Boolean = false) : PagedList.BoundaryCallback<MomentComment>(){
    /**
     * Count of comments fetched so far, sent as the server offset; after a first page of 20 it is
     * 20, so the next request starts there.
     */
    var offset = 0
    /**
     * Set only by the initial load: true when the first page came back empty, false when it had
     * comments.
     */
    val loadingLiveData = MutableLiveData<Boolean>()
    val stateLiveData = MutableLiveData<LoadResult>()

    /**
     * A fresh loader drops the old loader's state and offset 0 restarts from the first page; the
     * reload is still skipped while isLoading is true.
     */
    @JvmField
    val retryAction: () -> Unit = {
        pagedLoader= PagingLoader(uiScope)
        offset = 0
        onZeroItemsLoaded()
    }

    private var pagedLoader = PagingLoader(uiScope)

    /**
     * Reads pagedLoader each time it runs, so after retryAction it uses the new loader.
     */
    @JvmField
    var hasMoreProvider: () -> Boolean = {
        pagedLoader.retryAllFailed()
    }

    override fun onItemAtEndLoaded(itemAtEnd: MomentComment) {
        // Prevents overlapping requests that would fetch the same offset twice.
        if(!isLoading){
            isLoading = true

            pagedLoader.load(PagingLoader.LoadType.AFTER, LoadMoreCallback(this))

        }
    }

    override fun onZeroItemsLoaded() {
        if(isLoading){
            return
        }
        isLoading = true
        pagedLoader.load(PagingLoader.LoadType.INITIAL, object : PagingLoader.LoadCallback {
            override fun run(loadResult: PagingLoader.LoadCallback.LoadResult?) {
                uiScope.launch {
                    stateLiveData.value = LoadResult.loading
                    try {
                        val result = apiService.getMomentComments(momentId, offset, pageSize).await()

                        result.data?.list?.let{
                            // An empty first page still deletes this moment's stored comments, so
                            // no stale rows remain.
                            if(it.isEmpty()){
                                withContext(Dispatchers.IO){
                                    db.runInTransaction {
                                        db.momentCommentDao().deleteByMoment(momentId)
                                    }
                                }
                                loadingLiveData.value = true
                                stateLiveData.value = LoadResult.loaded
                            }else{
                                withContext(Dispatchers.IO){
                                    // Delete and insert share one transaction, so observers see
                                    // the old rows swapped for new ones and never an empty table
                                    // in between.
                                    db.runInTransaction {
                                        db.momentCommentDao().deleteByMoment(momentId)
                                        db.momentCommentDao().insertAll(it)
                                    }
                                }

                                loadingLiveData.value = false
                                stateLiveData.value = LoadResult.loaded

                                // Offset grows by the number stored, for example from 0 to 20, so
                                // the next page continues after these rows.
                                offset += it.size
                            }
                        }

                        // Reached only when no exception is thrown. On failure the state becomes
                        // failed and the loader is told of the failure.
                        loadResult?.complete()

                    } catch (e : Exception){
                        e.printStackTrace()
                        stateLiveData.value = LoadResult.failed(e.message)
                        loadResult?.onFailure(e)
                    } finally {
                        // Runs on success and failure alike, so a later boundary call can start a
                        // new load.
                        isLoading = false
                    }
                }
            }
        })
    }

    /**
     * Loads the next page of comments after those stored (the paging end of the list).
     */
    class LoadMoreCallback(
            val parent: MomentCommentBoundaryCallback
    ) : PagingLoader.LoadCallback {

        override fun onItemAtEndLoaded(
                result: PagingLoader.LoadCallback.LoadResult?
        ) {
            parent.uiScope.launch {
                parent.stateLiveData.value = LoadResult.loading

                try {
                    val response = parent.apiService.getMomentComments(
                        parent.momentId, parent.offset, parent.pageSize
                    ).await()
                    val listResult = response.data
                    val list = listResult?.list
                    if (list != null) {
                        if (list.isEmpty()) {
                            // An empty page marks the end of the list and leaves offset unchanged.
                            parent.stateLiveData.value = LoadResult.noMore
                        } else {
                            withContext(Dispatchers.IO) {
                                parent.db.runInTransaction {
                                    val dao = parent.db.momentCommentDao()
                                    (dao as MomentCommentDaoImpl).insertAll(list)
                                }
                            }
                            // Offset advances only after the rows are stored, for example from 20
                            // to 40 for a full page of 20.
                            parent.offset += list.size
                            parent.stateLiveData.value = LoadResult.loaded
                        }
                    }
                    // Also called when the response has no list; then nothing is stored and the
                    // state stays loading.
                    result?.onSuccess()
                } catch (e: Exception) {
                    e.printStackTrace()
                    parent.stateLiveData.value = LoadResult.failed(e.message)
                    result?.onFailure(e)
                } finally {
                    parent.isLoading = false
                }
            }
        }

    }
}

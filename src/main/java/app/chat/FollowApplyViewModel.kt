/*
 * Handles follow applies: approves or dismisses them on the server and mirrors the outcome in the
 * local follow_apply table. It also builds a paged list that reads from that table while a
 * boundary callback fills it from the network. Server calls run in the view model's scope, and
 * database writes switch to Dispatchers.IO inside a Room transaction. Type 4 records are the ones
 * approve produces, bulk delete removes and dismiss keeps off the server.
 */
package app.chat

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.room.RoomSQLiteQuery
import app.base.BaseViewModel
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.Logger
import app.log.SingleLiveEvent
import app.net.MeowApi
import app.repository.Listing
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.FollowApply
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowApplyViewModel(
        val apiService: MeowApi,
        val db: AppDatabase
) : BaseViewModel()  {

    val refreshTrigger = SingleLiveEvent<Boolean>()

    /**
     * Returns the LiveData at once in the loading state. The coroutine later replaces it with
     * success, or with an error whose code is -1.
     */
    fun approveFollowApply(followApply: FollowApply): MutableLiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        result.value = Resource.loading()

        scope.launch {

            try {
                // Missing pet or user ids are sent as empty strings rather than stopping the call.
                val petId = followApply.appliedPet?.petId ?: ""
                val userId = followApply.applyUser?.userId ?: ""

                apiService.approveFollowApplying(petId, userId).await()
                // This runs only after the server call returns without throwing, so a failed
                // approve leaves the local row unchanged.
                withContext(Dispatchers.IO){
                    // type 4 marks an apply that has already been handled
                    val newrecord = followApply.copy()
                    newrecord.type = 4
                    db.runInTransaction{
                        db.followApplyDao().update(newrecord)
                    }

                }
                result.value = Resource.success(true)

            } catch (e: Exception) {
                Logger.logError("[error] " + e.message)
                result.value = Resource(ResourceStatus.ERROR, null, e.message.toString(), -1)
            }

        }
        return result
    }


    /**
     * Removes only the locally stored type 4 records and sends nothing to the server.
     */
    fun deleteAllLocalFollowApply() {
        scope.launch {
            withContext(Dispatchers.IO) {
                db.runInTransaction {
                    db.followApplyDao().deleteByType(4)
                }

            }
        }
    }


    fun dismissFollowApply(followApply: FollowApply) {
        scope.launch {
            try{
                // The local delete runs in its own coroutine and is not awaited before the server
                // call.
                scope.launch {
                    DeleteFollowApplyCoroutine(this@FollowApplyViewModel, followApply.id).delete()
                }
                // Type 4 records are only removed locally.
                if(followApply.type != 4){
                    val petId = followApply.appliedPet?.petId ?: ""
                    apiService.dismissFollowApplying(petId, followApply.id, followApply.type).await()
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun pagedFollowApplies(
            pageSize: Int
    ): Listing<FollowApply> {

        // The callback shares the view model's scope and page size, so its network loads follow
        // the same paging.
        val boundaryCallback = FollowApplyBoundaryCallback2(apiService, db, scope, pageSize)
        val sql: String = "select * from follow_apply"
        // The query has no bind arguments, so the argument count is 0.
        val query = RoomSQLiteQuery.acquire(sql, 0)
        val dataSourceFactory = db.followApplyDao().dataSourceFactory(query)
        // With pageSize 20, the first load asks for 60 items, and the unbounded max size keeps
        // loaded pages from being dropped.
        val config = PagedList.Config.Builder()
                .setPageSize(pageSize)                        //配置分页加载的数量
                .setEnablePlaceholders(true)                 //配置是否启动PlaceHolders
                .setInitialLoadSizeHint(pageSize * 3)        //初次加载的数量
                .setMaxSize(Integer.MAX_VALUE)
                .build()

        val ioExecutor = ArchTaskExecutor.getIOThreadExecutor()

        val pagedList = LivePagedListBuilder(dataSourceFactory, config)
                .setFetchExecutor(ioExecutor)
                .setBoundaryCallback(boundaryCallback).build()

        val refreshState = boundaryCallback.loadingState

        // retry maps to retryAllAction and refresh to retryAction, while emptyState exposes the
        // callback's loadingState.
        return Listing(
                pagedList = pagedList,
                emptyState = refreshState,
                loadState = boundaryCallback.stateLiveData,
                retry = {
                    boundaryCallback.retryAllAction()
                },
                refresh = {
                    boundaryCallback.retryAction()
                }
        )
    }
}

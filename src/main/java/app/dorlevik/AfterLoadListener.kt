/*
 * Loads the page after a given moment when the PagingLoader asks for it, and appends the moments
 * to the local database, which is where the paged list gets its new rows. All of its state (scope,
 * API, database, pet id, networkState) comes from the MomentBoundaryCallback that creates it.
 * Progress goes to the owner's networkState, and the result goes to the loader's callback.
 */
package app.dorlevik

import app.database.model.LoadResult
import app.log.PagingLoader
import app.net.ApiException
import com.netease.meowcam.model.TimelineMoment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fetches the page after a given moment, using its day as the cursor (max_day), and appends it to the
 * database.
 */
class AfterLoadListener(
    val owner: MomentBoundaryCallback,
    val moment: TimelineMoment
) : PagingLoader.LoadCallback {

    override fun onLoadRequested(callback: PagingLoader.LoadCallback.LoadResult?) {
        owner.uiScope.launch {
            owner.networkState.value = LoadResult.loading
            try {
                // The moment's day is the cursor. If the response has no data, nothing is written
                // and networkState is not changed here, but success is still reported.
                val data = owner.apiService.fetchPageWithDefaults(owner.petId, moment.day).await().data
                if(data != null){
                    val moments = data.moments
                    // An empty page is the end of the timeline, so it is marked noMore instead of
                    // loaded.
                    if(moments.isEmpty()){
                        owner.networkState.value = LoadResult.noMore
                    }else{
                        withContext(Dispatchers.IO){
                            owner.db.runInTransaction {
                                owner.db.momentDao().insertMoments(moments)
                            }
                        }
                        owner.networkState.value = LoadResult.loaded
                    }
                }
                callback?.success()
            } catch (e: Exception) {
                e.printStackTrace()
                // An ApiException leaves networkState as it is; every exception still reaches
                // callback.failure.
                if(e !is ApiException){
                    owner.networkState.value = LoadResult.failed(e.message)
                }
                callback?.failure(e)
            }
        }
    }
}

/*
 * Loads the next page of follow applications when the list end is reached, fetching from
 * viewModel.offset, storing non-empty pages in the database on the IO dispatcher and advancing the
 * offset. State goes to loading, then noMore, loaded or failed, and the optional callback hears
 * success or failure.
 */
package app.chat

import app.database.model.LoadResult
import app.log.Logger
import app.log.PagingLoader.LoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowApplyBoundaryCallback(private val viewModel: FollowApplyBoundaryCallback2
) : LoadCallback {

    override fun onItemAtEndLoaded(callback: LoadCallback.LoadResult?) {
        viewModel.uiScope.launch {
            viewModel.stateLiveData.value = LoadResult.loading
            try {
                val result = viewModel.apiService.getFollowApplyingList(
                    viewModel.offset,
                    viewModel.pageSize
                ).await()
                val data = result.data
                // A response with null data sets no state past loading but still reports success.
                if (data != null) {
                    val list = data.items
                    if (list.isEmpty()) {
                        viewModel.stateLiveData.value = LoadResult.noMore
                    } else {
                        withContext(Dispatchers.IO) {
                            viewModel.database.followApplyDao().insertAll(list)
                        }
                        viewModel.stateLiveData.value = LoadResult.loaded
                        viewModel.loadingState.value = false
                        // Advanced only after the insert succeeds: offset 20 plus 10 new items
                        // gives 30 for the next request.
                        viewModel.offset += list.size
                    }
                }
                callback?.onSuccess()
            } catch (t: Exception) {
                Logger.logError("my debug ${t.message}")
                t.printStackTrace()
                viewModel.stateLiveData.value = LoadResult.failed(t.message)
                callback?.onFailure(t)
            } finally {
                // Runs on success and failure alike, clearing the loading flag.
                viewModel.loading = false
            }
        }
    }
}

package app.dorlevik.review

import app.database.model.LoadResult
import app.db.dao.MomentCommentDaoImpl
import app.log.PagingLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MomentCommentBoundaryCallback(
        val parent: MomentCommentBoundaryCallback2
) : PagingLoader.LoadCallback {

    override fun onItemAtEndLoaded(
            result: PagingLoader.LoadCallback.LoadResult?
    ) {
        parent.uiScope.launch {
            parent.stateLiveData.value = LoadResult.loading

            try {
                val response = parent.apiService.fetchMomentComments(
                    parent.momentId, parent.offset, parent.pageSize
                ).await()
                val listResult = response.data
                val list = listResult?.list
                // A null list still reports success but leaves the state at loading and the offset
                // unchanged.
                if (list != null) {
                    if (list.isEmpty()) {
                        parent.stateLiveData.value = LoadResult.noMore
                    } else {
                        // The whole page is inserted in one transaction off the main thread.
                        withContext(Dispatchers.IO) {
                            parent.db.runInTransaction {
                                val dao = parent.db.momentCommentDao()
                                (dao as MomentCommentDaoImpl).insertAll(list)
                            }
                        }
                        // Offset advances only after the insert succeeds. For example, offset 20
                        // plus 10 rows gives 30.
                        parent.offset += list.size
                        parent.stateLiveData.value = LoadResult.loaded
                    }
                }
                result?.onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
                parent.stateLiveData.value = LoadResult.failed(e.message)
                result?.onFailure(e)
            } finally {
                // Cleared on every outcome so later loads are not blocked.
                parent.isLoading = false
            }
        }
    }

}

/*
 * Loads the next page of a post's comments when the paging loader asks, stores the page in the
 * local database and reports progress through the owner's network state. Paging state lives on the
 * owner: loadedCount is the offset and grows by each page's size, and isRequesting is cleared once
 * the attempt ends.
 */
package app.post.detail

import app.database.model.LoadResult
import app.db.dao.CommentDaoImpl
import app.log.PagingLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommentBoundaryCallback(val owner: CommentBoundaryCallback2) : PagingLoader.LoadCallback {
    override fun run(result: PagingLoader.LoadCallback.LoadResult?) {
        owner.uiScope.launch {
            owner.networkState.value = LoadResult.loading
            try {
                // Requests 20 comments starting at loadedCount, so after two full pages the next
                // request starts at offset 40.
                owner.apiService.getComments(owner.postId, owner.loadedCount, 20).await()
                    .data?.let {
                        // An empty page ends paging and leaves loadedCount unchanged; a null data
                        // field sets no further state but still reports success.
                        if (it.comments.isEmpty()) {
                            owner.networkState.value = LoadResult.noMore
                        } else {
                            owner.loadedCount += it.comments.size
                            // The insert runs in a transaction on the IO dispatcher, and the
                            // loaded state is set only after it returns.
                            withContext(Dispatchers.IO) {
                                owner.db.runInTransaction {
                                    (owner.db.commentDao() as CommentDaoImpl).insertAll(it.comments)
                                }
                            }
                            owner.networkState.value = LoadResult.loaded
                        }
                    }
                result?.onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
                owner.networkState.value = LoadResult.failed(e.message)
                result?.onFailure(e)
            } finally {
                // Cleared after both success and failure, so another load can start.
                owner.isRequesting = false
            }
        }
    }
}

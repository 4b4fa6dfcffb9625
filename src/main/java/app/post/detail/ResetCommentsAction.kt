/*
 * Resets the sub-comment callback's count and pager, marks it loading, then starts an initial load
 * handled by ZeroItemsLoadCallback.
 */
package app.post.detail

import app.log.PagingLoader

class ResetCommentsAction(
        private val owner: SubCommentBoundaryCallback
): () -> Unit {

    override fun invoke() {
        owner.subCommentCount = 0
        owner.boundaryHelper = PagingLoader(owner.uiScope)
        owner.loading = true
        owner.boundaryHelper.runIfNotRunning(
                loadType = PagingLoader.LoadType.INITIAL,
                callback = SubCommentBoundaryCallback.ZeroItemsLoadCallback(owner)
        )
    }

}

/*
 * Restarts paging with a fresh PagingLoader and a zero loaded count, then starts the first load
 * again.
 */
package app.dorlevik.review

import app.log.PagingLoader

internal class ResetPagingAction(private val presenter: MomentSubCommentBoundaryCallback) : () -> Unit {
    override fun invoke() {
        presenter.pageLoader = PagingLoader(presenter.uiScope)
        presenter.loadedCount = 0
        presenter.onZeroItemsLoaded()
    }
}

/*
 * boundaryHelper is read on each invoke rather than captured once, so whichever helper is current
 * at that moment is the one retried.
 */
package app.post.detail

/**
 * Retries the boundary helper's failed reply loads; true when one was started again.
 */
class RetryFailedReplies(private val state: SubCommentBoundaryCallback) : () -> Boolean {
    override fun invoke(): Boolean = state.boundaryHelper.retryAllFailed()
}

/*
 * Exposes the owner's loader retry as a no-argument Boolean function, for callers that take a
 * Function0.
 */
package app.topic.ui


class RetryFailedPosts(private val owner: RecPostBoundaryCallback) : Function0<Boolean> {
    /**
     * The result is exactly what the owner's loader check returns.
     */
    override fun invoke(): Boolean {
        return owner.loader.retryAllFailed()
    }
}

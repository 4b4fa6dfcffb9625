/*
 * Runs the owning fragment's reportExposedPosts when the delayed task fires.
 */
package app.topic.ui


class RetryRefreshCallback(private val parent: DelayedRefreshCallback) : Function0<Unit> {
    override fun invoke() {
        parent.owner.reportExposedPosts()
    }
}

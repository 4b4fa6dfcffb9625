/*
 * Defers the owner's exposed-post report by handing postDelayed a RetryRefreshCallback with 100.
 */
package app.topic.ui


class DelayedRefreshCallback(val owner: TopicSquareFragment) : Function0<Unit> {
    override fun invoke() {
        owner.postDelayed(100L, RetryRefreshCallback(this))
    }
}

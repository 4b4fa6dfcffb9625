package app.topic.ui

import kotlin.jvm.functions.Function0

class RetryRefreshCallback(private val parent: DelayedRefreshCallback) : Function0<Unit> {
    /**
     * Runs 100 ms after DelayedRefreshCallback schedules it and reports the owner's exposed posts.
     */
    override fun invoke() {
        TopicSquareFragment.reportExposedPostsOnScroll(parent.owner)
    }
}

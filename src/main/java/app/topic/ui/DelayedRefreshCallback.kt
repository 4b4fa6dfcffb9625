package app.topic.ui

import kotlin.jvm.functions.Function0

class DelayedRefreshCallback(val owner: TopicSquareFragment) : Function0<Unit> {
    override fun invoke() {
        // The exposure report runs 100 ms later instead of at once.
        owner.postDelayed(100L, RetryRefreshCallback(this))
    }
}

/*
 * Reaches the fragment through TabOwner. Index 0 releases the view model's resources, index 1
 * clears the topic items, and any other index throws NullPointerException.
 */
package app.dorlevik.home

class HomeTabAction(
    private val index: Int,
    private val tab: TabOwner
) : Function0<Unit> {
    override fun invoke(): Unit = when (index) {
        0 -> tab.fragment.getDorleVikViewModel().onReleaseResources()
        1 -> tab.fragment.getDorleVikViewModel().topicViewModel.items.clear()
        else -> throw NullPointerException()
    }
}

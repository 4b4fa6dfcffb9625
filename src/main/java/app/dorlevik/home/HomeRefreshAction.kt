/*
 * Index 0 releases the view model's resources, index 1 empties the topic item list, and any other
 * index throws NullPointerException.
 */
package app.dorlevik.home

class HomeRefreshAction(
    private val index: Int,
    private val fragment: DorleVikFragment
) : Function0<Unit> {
    override fun invoke(): Unit = when (index) {
        0 -> fragment.getDorleVikViewModel().onReleaseResources()
        1 -> fragment.getDorleVikViewModel().topicViewModel.items.clear()
        else -> throw NullPointerException()
    }
}

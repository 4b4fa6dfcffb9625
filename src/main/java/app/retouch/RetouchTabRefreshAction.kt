/*
 * Callable action that asks the holder's tab view to refresh its tabs.
 */
package app.retouch

class RetouchTabRefreshAction(private val owner: TabHolder) : () -> Unit {

    override fun invoke() {
        owner.tabView.refreshTabs()
    }
}

/*
 * When invoked, resets the tab view held by the owning RetouchTabResetAction.
 */
package app.retouch

class ShowTabAction(val owner: RetouchTabResetAction) : () -> Unit {
    override fun invoke() {
        owner.tabView.resetTab()
    }
}

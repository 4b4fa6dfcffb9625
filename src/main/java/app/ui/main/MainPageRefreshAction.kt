/*
 * Callback that makes the presenter's activity refresh its main page.
 */
package app.ui.main

internal class MainPageRefreshAction(
    private val presenter: SwitchGuideClickAction
) : () -> Unit {
    override fun invoke() {
        presenter.activity.refreshMainPage()
    }
}

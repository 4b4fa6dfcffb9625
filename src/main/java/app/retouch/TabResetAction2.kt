/*
 * Resets the tabs of the host's tab view.
 */
package app.retouch

class TabResetAction2(private val host: CropBitmapHandler): ()->Unit {
    override fun invoke() {
        host.tabView.resetTabs()
    }

}

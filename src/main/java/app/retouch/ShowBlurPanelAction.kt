/*
 * Asks the activity to load the blur mask and hands the result to ApplyBlurMaskAction.
 */
package app.retouch

class ShowBlurPanelAction(
    val owner: TabModeObserver
) : () -> Unit {

    override fun invoke() {
        owner.activity.loadBlurMask(ApplyBlurMaskAction(this))
    }
}

/*
 * Resets the tab state, then runs the pending fade-out callback once by clearing it after use,
 * then fires the beauty click callback.
 */
package app.retouch

import com.netease.meowcam.ui.retouch.RetouchTabView

class ResetTabAction(private val owner: RetouchTabView) : () -> Unit {

    override fun invoke() {
        RetouchTabView.resetTabState(owner)
        owner.hideViewFadeOutMainTab?.invoke()
        owner.hideViewFadeOutMainTab = null
        owner.beautyClickCallback?.invoke()
    }
}

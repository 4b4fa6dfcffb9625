/*
 * Forwards each invocation to tabView.refresh(); invoke never uses the activity or petImageView it
 * holds.
 */
package app.retouch

import app.base.BaseActivity
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.RetouchTabView

/** Refreshes the retouch tab view. */
class TabRefreshAction(
    private val tabView: RetouchTabView,
    private val activity: BaseActivity,
    private val petImageView: PetGPUImageView
) : () -> Unit {
    override fun invoke() {
        tabView.refresh()
    }
}

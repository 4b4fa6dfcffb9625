/*
 * Forwards a toggle, flagged by whether it came from saving, to the tab view's toggleListener;
 * nothing happens when that listener is null.
 */
package app.retouch

import app.base.BaseActivity
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.RetouchTabView

class ToggleCallback(
    private val tabView: RetouchTabView,
    private val activity: BaseActivity,
    private val petImageView: PetGPUImageView):(Boolean)->Unit {

    override fun invoke(fromSave: Boolean) {
        tabView.toggleListener?.invoke(fromSave)
    }
}

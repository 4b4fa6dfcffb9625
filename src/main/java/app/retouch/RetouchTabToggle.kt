/*
 * Forwards the boolean to the tab view's toggleListener, which is read on each call so a replaced
 * listener takes effect; when none is set, nothing happens.
 */
package app.retouch

import app.base.BaseActivity
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.RetouchTabView

class RetouchTabToggle(private val tabView: RetouchTabView, private val tabModel: BaseActivity, private val petImageView: PetGPUImageView) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        val listener = tabView.toggleListener
        if (listener != null) {
            listener.invoke(value)
        }
    }
}

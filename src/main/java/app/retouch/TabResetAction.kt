/*
 * Resets the handler's editor first and then its tab view.
 */
package app.retouch

import com.netease.meowcam.ui.retouch.RetouchTabView

internal class TabResetAction(private val owner: BeautyBitmapHandler) : () -> Unit {
    override fun invoke() {
        owner.editor.reset()
        RetouchTabView.reset(owner.tabView)
    }
}

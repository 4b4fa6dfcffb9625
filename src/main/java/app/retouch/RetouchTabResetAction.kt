/*
 * Function object that resets the given tab view when it is invoked.
 */
package app.retouch

import com.netease.meowcam.ui.retouch.RetouchTabView

class RetouchTabResetAction(val tabView: RetouchTabView) : () -> Unit {
    override fun invoke(): Unit {
        tabView.reset()
    }
}

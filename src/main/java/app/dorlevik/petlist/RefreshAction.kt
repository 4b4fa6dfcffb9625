/*
 * Callable that asks the given CatSelectActivity to run updateConfirmState when invoked.
 */
package app.dorlevik.petlist

import com.netease.meowcam.ui.dorlevik.manage.CatSelectActivity

class RefreshAction(val activity: CatSelectActivity) : () -> Unit {
    override fun invoke() {
        activity.updateConfirmState()
    }
}

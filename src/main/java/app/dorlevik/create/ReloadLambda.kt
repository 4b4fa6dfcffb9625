/*
 * Ignores the string it receives and only rechecks the activity's next-step state.
 */
package app.dorlevik.create

import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity

class ReloadLambda(val activity: CatCreateActivity) : (String) -> Unit {
    override fun invoke(p1: String) {
        activity.updateNextState()
    }
}

/*
 * Reloads the activity's follow applications with false, then fires the view model's refresh
 * trigger with a null value.
 */
package app.chat

import com.netease.meowcam.ui.im.FollowApplyListActivity

class ReloadFollowApplyAction(
        private val activity: FollowApplyListActivity
) : () -> Unit {
    override fun invoke() {
        activity.loadFollowApplies(false)
        activity.viewModel.refreshTrigger.value = null
    }
}

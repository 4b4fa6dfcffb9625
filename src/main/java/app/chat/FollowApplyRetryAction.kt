/*
 * When invoked, sends an approve request for the stored apply through the follow-apply list view
 * model and observes the outcome with FollowApplyActionObserver, bound to the activity's
 * lifecycle.
 */
package app.chat

import com.netease.meowcam.model.FollowApply
import com.netease.meowcam.ui.im.FollowApplyListActivity

internal class FollowApplyRetryAction(val activity: FollowApplyClickAction, val apply: FollowApply): () -> Unit {
    override fun invoke() {
        FollowApplyListActivity.getViewModel(activity.activity)
                .approveFollowApply(apply)
                .observe(activity.activity,
                        FollowApplyActionObserver<Any>(this))
    }
}

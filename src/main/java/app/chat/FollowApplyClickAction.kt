/*
 * Handles a tap on one follow request: it always logs a click event, then branches on the
 * request's numeric type. Type 1 approves the request, either directly through the list's view
 * model or, while a stored flag is still set, after a confirmation dialog whose approve button
 * runs a retry action. Types 2, 3 and 4 open a pet's follower page or a user's guest page, then
 * clear the stored local requests and dismiss this one. Any other type is only logged.
 */
package app.chat

import app.log.getPreference
import app.log.reportEvent
import app.log.putPreference
import app.net.Session
import com.netease.meowcam.model.FollowApply
import com.netease.meowcam.ui.dorlevik.DorleVikGuestActivity
import com.netease.meowcam.ui.cattime.follow.PetFollowerActivity
import com.netease.meowcam.ui.im.FollowApplyListActivity

class FollowApplyClickAction(
    val activity: FollowApplyListActivity
) : (FollowApply) -> Unit {
    override fun invoke(apply: FollowApply) {
        reportEvent(
            activity,
            "follow_msg_click",
            mapOf(
                "category" to apply.getTypeText(true),
                "action" to "按钮",
                "from" to "总列表页"
            )
        )
        when (apply.type) {
            1 -> {
                // The flag defaults to true when unset, and it is cleared as soon as the dialog is
                // shown, so later taps go straight to approval even if that dialog was cancelled.
                if (getPreference(activity, "show_dialog_before_approve_flollow_ apply", true)) {
                    StringBuilder("Ta可以看到「")
                        .append(apply.appliedPet?.name)
                        .append("」的全部照片和视频，您随时可以移除Ta对「")
                        .append(apply.appliedPet?.name)
                        .append("」的关注")
                        .toString()
                        .let {
                            // The message names the applied pet twice; a null pet appends "null".
                            // Cancel does nothing, and the approve button runs the retry action.
                            FollowApplyDialog(activity, it, FollowApplyRetryAction(this, apply)) {
                            }.show()
                            putPreference(activity, "show_dialog_before_approve_flollow_ apply", false)
                        }
                } else {
                    // The approval result arrives through the returned observable, observed for
                    // the activity's lifecycle.
                    activity.viewModel.approveFollowApply(apply)
                        .observe(activity, FollowApplyResultObserver(this))
                }
            }
            2 -> {
                // Inside this block, petId and name are the pet's own fields. A null pet opens
                // nothing, but the cleanup below still runs.
                apply.appliedPet?.apply {
                    PetFollowerActivity.start(
                        activity,
                        petId,
                        name ?: "",
                        Session.loginInfo?.userId
                    )
                }
                activity.viewModel.deleteAllLocalFollowApply()
                activity.viewModel.dismissFollowApply(apply)
            }
            3 -> {
                // Here userId and nickname are the user's fields, while apply still refers to the
                // tapped request.
                apply.applyUser?.apply {
                    DorleVikGuestActivity.start(
                        activity,
                        userId,
                        nickname,
                        apply.appliedPet?.petId ?: "",
                        extraFrom = "关注"
                    )
                }
                activity.viewModel.deleteAllLocalFollowApply()
                activity.viewModel.dismissFollowApply(apply)
            }
            4 -> {
                // A null applyUser makes hasPets null rather than 0, so it takes the else branch
                // and opens a guest page with an empty user id.
                if (apply.applyUser?.hasPets == 0) {
                    activity.showToastDefault("ta还木有添加喵时光哦～")
                } else {
                    DorleVikGuestActivity.start(
                        activity,
                        apply.applyUser?.userId ?: "",
                        apply.applyUser?.nickname ?: "",
                        extraFrom = "关注",
                        petId = apply.appliedPet?.petId
                    )
                }
                activity.viewModel.deleteAllLocalFollowApply()
                activity.viewModel.dismissFollowApply(apply)
            }
            else -> Unit
        }
    }
}

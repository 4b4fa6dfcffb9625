/*
 * Handles a tap on a follow-apply entry in the chat list. Every tap is first logged and reported
 * as a follow_msg_click analytics event, and then the apply's type picks the action. Type 1
 * approves the request, showing a FollowApplyDialog first only while a boolean preference is still
 * true. Types 2 to 4 open a pet follower screen or a chat, then clear local follow applies and
 * dismiss this apply; any other type is only reported.
 */
package app.chat

import app.net.Session
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import com.netease.meowcam.model.FollowApply
import com.netease.meowcam.ui.cattime.follow.PetFollowerActivity
import com.netease.meowcam.ui.im.ChatListActivity
import com.umeng.analytics.MobclickAgent

internal class FollowApplyClickHandler(val activity: ChatListActivity): (FollowApply) -> Unit {
    override fun invoke(apply: FollowApply) {
        // Only category varies per apply, taken from its type text; action and from are fixed
        // labels.
        val params = mapOf(
                "category" to apply.getTypeText(true),
                "action" to "按钮",
                "from" to "个人中心页面"
        )
        Logger.log("[report event] eventId follow_msg_click params $params")
        MobclickAgent.onEventObject(activity, "follow_msg_click", params)
        when (apply.type) {
            1 -> {
                // The preference key must stay exactly as written, including its spacing, or the
                // stored false flag is no longer found and the dialog shows again.
                val isFirst = getPreference(activity, "show_dialog_before_approve_flollow_ apply", true)
                if (isFirst) {
                    val petName = apply.appliedPet?.name
                    FollowApplyDialog(activity,
                            "Ta可以看到「$petName」的全部照片和视频，" +
                            "您随时可以移除Ta对「$petName」的关注",
                           SubmitFollowApplyAction(this, apply),
                            CancelDialogAction).show()
                    // The flag is cleared as soon as the dialog is shown, not when it is
                    // confirmed, so cancelling also suppresses the dialog on later taps.
                    putPreference(activity,
                            "show_dialog_before_approve_flollow_ apply",
                            false)
                } else {
                    // Later taps skip the dialog and approve directly, with ActionResultObserver
                    // driving the loading dialog and refresh.
                    ChatListActivity.getChatViewModel(activity)
                            .approveFollowApply(apply)
                            .observe(activity, ActionResultObserver<Any>(this))
                }
            }
            2 -> {
                val pet = apply.appliedPet
                if (pet != null) {
                    // A null pet skips navigation, but the apply is still cleared and dismissed
                    // below; a missing pet name is passed as empty text.
                    PetFollowerActivity.start(activity, pet.id, pet.name ?: "", Session.loginInfo?.userId, requestCode = 1002)
                }
                ChatListActivity.getChatViewModel(activity).deleteAllLocalFollowApply()
                ChatListActivity.getChatViewModel(activity).dismissFollowApply(apply)
            }
            3 -> {
                val applyUser = apply.applyUser
                ChatListActivity.startChat(activity,
                        applyUser?.userId ?: "",
                        applyUser?.nickname ?: "",
                        apply.appliedPet?.id,
                        applyUser?.hasPets ?: 0)
                ChatListActivity.getChatViewModel(activity).deleteAllLocalFollowApply()
                ChatListActivity.getChatViewModel(activity).dismissFollowApply(apply)
            }
            4 -> {
                val applyUser = apply.applyUser
                // The toast shows only when the user is known and has zero pets; a null applyUser
                // still opens a chat with empty id and name.
                if (applyUser != null && applyUser.hasPets == 0) {
                    activity.showToastDefault("ta还木有添加喵时光哦～")
                } else {
                    ChatListActivity.startChat(activity,
                            applyUser?.userId ?: "",
                            applyUser?.nickname ?: "",
                            apply.appliedPet?.id,
                            applyUser?.hasPets ?: 0)
                }
                ChatListActivity.getChatViewModel(activity).deleteAllLocalFollowApply()
                ChatListActivity.getChatViewModel(activity).dismissFollowApply(apply)
            }
        }
    }
}

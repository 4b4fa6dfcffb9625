/*
 * Tracks the approve request sent when the user confirms the first-time FollowApplyDialog,
 * reaching the chat list activity through the owning action's handler.
 */
package app.chat

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.log.CommonEvent
import com.netease.meowcam.ui.im.ChatListActivity
import org.greenrobot.eventbus.EventBus

internal class ChatFollowActionObserver<T>(private val owner: SubmitFollowApplyAction): Observer<T> {
    override fun onChanged(data: T) {
        // status ordinals: 0 = success, 1 = error, 2 = loading
        when ((data as Resource<*>).status.ordinal) {
            0 -> {
                owner.handler.activity.reloadChatList()
                EventBus.getDefault().post(CommonEvent(21, null))
                // Success has the same effect as in ActionResultObserver, but here the event is
                // posted before the loading dialog is dismissed.
                owner.handler.activity.dismissLoadingDialog()
            }
            1 -> {
                owner.handler.activity.dismissLoadingDialog()
                data.message?.also { owner.handler.activity.showToastDefault(it) }
            }
            2 -> owner.handler.activity.showLoadingDialog()
        }
    }
}

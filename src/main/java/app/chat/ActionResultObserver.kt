/*
 * Reacts to the status of an approve request started from the chat list. Loading shows the
 * activity's loading dialog. Error hides it and toasts any message. Success reloads the chat list,
 * hides the dialog and posts CommonEvent 21 on the default EventBus.
 */
package app.chat

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.log.CommonEvent
import com.netease.meowcam.ui.im.ChatListActivity
import org.greenrobot.eventbus.EventBus

internal class ActionResultObserver<T>(private val owner: FollowApplyClickHandler): Observer<T> {
    override fun onChanged(data: T) {
        // status ordinals: 0 = success, 1 = error, 2 = loading
        when ((data as Resource<*>).status.ordinal) {
            0 -> {
                owner.activity.reloadChatList()
                owner.activity.dismissLoadingDialog()
                EventBus.getDefault().post(CommonEvent(21, null))
            }
            1 -> {
                owner.activity.dismissLoadingDialog()
                // An error without a message only hides the dialog.
                data.message?.also { owner.activity.showToastDefault(it) }
            }
            2 -> owner.activity.showLoadingDialog()
        }
    }
}

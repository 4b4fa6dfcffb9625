package app.chat

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.event.MessageEvent
import app.ext.showLoadingDialog
import app.ext.showToastDefault
import com.netease.meowcam.ui.im.ChatListActivity
import org.greenrobot.eventbus.EventBus

/**
 * Same handling as ChatFollowActionObserver, but owned directly by the click handler. Used when
 * approval skips the confirm dialog.
 */
internal class ActionResultObserver<T>(private val owner: FollowApplyClickHandler): Observer<T> {
    override fun onChanged(data: T) {
        // status ordinals: 0 = success, 1 = error, 2 = loading
        when ((data as Resource).status.ordinal) {
            0 -> {
                ChatListActivity.getFollowerViewModel(owner.activity).followers.value()
                // Here the dialog closes before the event is posted.
                owner.activity.dismissLoadingDialog()
                EventBus.getDefault().post(MessageEvent(21, null))
            }
            1 -> {
                owner.activity.dismissLoadingDialog()
                data.message?.also { showToastDefault(owner.activity, it) }
            }
            2 -> showLoadingDialog(owner.activity)
        }
    }
}

/*
 * Reports progress of an action taken through FollowApplyClickAction on its activity. Loading
 * shows the dialog, and error hides it and toasts any message. Success hides it and posts
 * CommonEvent 21 on the default EventBus without reloading a list.
 */
package app.chat

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.log.CommonEvent
import org.greenrobot.eventbus.EventBus

internal class FollowApplyResultObserver<T>(private val owner: FollowApplyClickAction): Observer<T> {
    override fun onChanged(data: T) {
        // status ordinals: 0 = success, 1 = error, 2 = loading
        when ((data as Resource<*>).status.ordinal) {
            0 -> {
                owner.activity.dismissLoadingDialog()
                EventBus.getDefault().post(CommonEvent(21, null))
            }
            1 -> {
                owner.activity.dismissLoadingDialog()
                data.message?.also { owner.activity.showToastDefault(it) }
            }
            2 -> owner.activity.showLoadingDialog()
        }
    }
}

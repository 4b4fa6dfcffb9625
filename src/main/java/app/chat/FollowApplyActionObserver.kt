/*
 * Handles the outcome of an approve request started by FollowApplyRetryAction, reaching the screen
 * through the click action's activity.
 */
package app.chat

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.log.CommonEvent
import org.greenrobot.eventbus.EventBus

internal class FollowApplyActionObserver<T>(private val owner: FollowApplyRetryAction): Observer<T> {
    override fun onChanged(data: T) {
        // status ordinals: 0 = success, 1 = error, 2 = loading
        when ((data as Resource<*>).status.ordinal) {
            0 -> {
                // Success does not reload any list; it only hides the dialog and posts the code-21
                // event.
                owner.activity.activity.dismissLoadingDialog()
                EventBus.getDefault().post(CommonEvent(21, null))
            }
            1 -> {
                owner.activity.activity.dismissLoadingDialog()
                data.message?.also { owner.activity.activity.showToastDefault(it) }
            }
            2 -> owner.activity.activity.showLoadingDialog()
        }
    }
}

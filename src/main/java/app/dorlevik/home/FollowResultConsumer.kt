/*
 * Handles a follow result wrapped in a Resource. On success it reads the FollowStatus payload and
 * either shows the fragment's follow-request dialog or clears the view model's followStatus and
 * posts events. On error it shows the message as a toast.
 */
package app.dorlevik.home

import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.text.AppHelper
import com.netease.meowcam.model.FollowStatus

class FollowResultConsumer<T>(private val owner: DorleVikFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // The cast throws ClassCastException for any value that is not a Resource, so this
        // observer must only observe Resource data.
        val resource = value as Resource<*>
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val followStatus = resource.data as? FollowStatus
                // A null payload, or a status other than 2 or 1, takes no action.
                if (followStatus?.status == 2) {
                    owner.showFollowRequestDialogDefault(false)
                } else {
                    val followStatus2 = resource.data as? FollowStatus
                    if (followStatus2?.status == 1) {
                        owner.getHomeViewModel().followStatus.setValue(null)
                        // Event 21 is posted only for guests, and always before event 22.
                        if (owner.isGuest) {
                            AppHelper.postEvent(21, null, EventBus.getDefault())
                        }
                        AppHelper.postEvent(22, null, EventBus.getDefault())
                    }
                }
            }
            ResourceStatus.ERROR -> {
                owner.showToastWithDefaults(resource.message.toString())
            }
            else -> {
            }
        }
    }
}

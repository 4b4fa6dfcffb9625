/*
 * Acts on one removal outcome. Success posts event 21 on the default EventBus and sets the
 * screen's isDataChanged. Failure shows an error toast with the resource message, or a fixed
 * "removal failed" fallback.
 */
package app.dorlevik.follow

import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.database.model.Resource
import app.text.AppHelper.postEvent
import org.greenrobot.eventbus.EventBus

class RemoveResultObserver(private val activity: RemoveFollowerClickAction) : Observer<Resource<Any>> {

    override fun onChanged(resource: Resource<Any>) {
        // Status ordinal 0: removed, 1: removal failed
        when (resource.status.ordinal) {
            0 -> {
                postEvent(21, null, EventBus.getDefault())
                activity.activity.isDataChanged = true
            }
            1 -> {
                if (resource.message.isNullOrEmpty()) {
                    BaseActivity.showErrorToast(activity.activity, "移除失败")
                } else {
                    BaseActivity.showErrorToast(activity.activity, resource.message)
                }
            }
        }
    }
}

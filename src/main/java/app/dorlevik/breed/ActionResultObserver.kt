/*
 * Turns the loading, error and success states of a pet update into UI feedback. Loading shows the
 * blocking dialog and error hides it and toasts the message. Success hides it, reloads the profile
 * and posts two EventBus events.
 */
package app.dorlevik.breed

import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.CommonEvent
import com.netease.meowcam.ui.dorlevik.manage.profile.CatProfileActivity
import org.greenrobot.eventbus.EventBus

class ActionResultObserver(private val owner: ActionOwner) : Observer<Resource<*>> {
    override fun onChanged(it: Resource<*>) {
        when (it.status) {
            ResourceStatus.SUCCESS -> {
                owner.activity.dismissLoadingDialog()
                // Setting the trigger, even to null, restarts the switchMap in
                // CatProfileViewModel, which fetches the pet detail again.
                CatProfileActivity.getViewModel(owner.activity).refreshTrigger.value = null
                EventBus.getDefault().post(CommonEvent(7, null))
                EventBus.getDefault().post(CommonEvent(13, null))
            }
            ResourceStatus.ERROR -> {
                owner.activity.dismissLoadingDialog()
                BaseActivity.showToastDefault(owner.activity, it.message.toString())
            }
            ResourceStatus.LOADING -> {
                BaseActivity.showLoadingDialog(owner.activity)
            }
        }
    }
}

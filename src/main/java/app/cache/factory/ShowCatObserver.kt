/*
 * Observes a resource for the owning UserCenterGuestFragment. On success it re-sets the view
 * model's user id trigger, passes the fragment's and the logged-in user's ids with 0 to the
 * show-cat view model, and posts a CommonEvent on the event bus. On error it shows any message as
 * a short toast.
 */
package app.cache.factory

import android.widget.Toast
import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.CommonEvent
import app.net.Session

class ShowCatObserver<T>(val fragment: UserCenterGuestFragment) : Observer<T> {

    override fun onChanged(it: T) {
        // The unchecked cast lets T stay unconstrained, but any observed value that is not a
        // Resource throws here.
        it as Resource<*>
        when (it.status) {
            ResourceStatus.SUCCESS -> {
                fragment.viewModel.userIdTrigger.setValue(fragment.userId)

                fragment.showCatViewModel.updateUserFollowStatusDB(fragment.userId, Session.loginInfo!!.userId, 0)
                // Broadcast the change over the event bus
                org.greenrobot.eventbus.EventBus.getDefault().post(CommonEvent(26, fragment.userId))
            }
            ResourceStatus.ERROR -> {
                it.message?.let { msg ->
                    fragment.showToast(msg, Toast.LENGTH_SHORT)
                }
            }
            else -> Unit
        }
    }

}

package app.cache.factory

import android.widget.Toast
import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.CommonEvent
import app.net.Session

/**
 * T must be a Resource at runtime, or the cast throws ClassCastException.
 */
class ShowCatObserver<in T>(val owner: ActionOwner) : Observer<T> {

    override fun onChanged(it: T) {
        it as Resource<*>
        when (it.status) {
            ResourceStatus.SUCCESS -> {
                // Setting the trigger to the same userId reloads that user's data.
                owner.fragment.viewModel.userIdTrigger.value = owner.fragment.userId

                // Requires login info to be present.
                owner.fragment.showCatViewModel.updateUserFollowStatusDB(owner.fragment.userId, Session.loginInfo!!.userId, 0)
                // Broadcast the change over the event bus
                org.greenrobot.eventbus.EventBus.getDefault().post(CommonEvent(26, owner.fragment.userId))
            }
            ResourceStatus.ERROR -> {
                // A LOADING status falls through without effect.
                it.message?.let { msg ->
                    owner.fragment.showToast(msg, Toast.LENGTH_SHORT)
                }
            }
        }
    }

}

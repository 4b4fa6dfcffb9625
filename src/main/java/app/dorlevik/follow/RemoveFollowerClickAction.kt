/*
 * Handles the remove button for one follower. It logs and reports an analytics event, starts the
 * removal in the view model's scope, and observes a fresh LiveData that the view model fills with
 * the outcome.
 */
package app.dorlevik.follow

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import com.netease.meowcam.model.PetFollower
import com.netease.meowcam.ui.cattime.follow.PetFollowerActivity
import com.umeng.analytics.MobclickAgent
import app.log.Logger
import kotlinx.coroutines.launch

class RemoveFollowerClickAction(val activity: PetFollowerActivity) : (PetFollower) -> Unit {

    override fun invoke(follower: PetFollower) {
        Logger.log("[report event] eventId cat_followers_delete params null")
        MobclickAgent.onEvent(activity, "cat_followers_delete")
        val viewModel = activity.mViewModel
        // Throws if the activity's petId is null, after the analytics event has already been sent.
        val petId = activity.petId!!
        val userId = follower.followerId
        val resource = MutableLiveData<Resource<Any>>()
        viewModel.scope.launch {
            viewModel.removeFollower(resource, petId, userId)
        }
        resource.observe(activity, RemoveResultObserver(this))
    }
}

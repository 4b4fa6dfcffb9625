/*
 * Applies status results to the activity's moment: success merges the returned state, republishes
 * the moment through the view model, then rebinds the views; error shows a toast.
 */
package app.dorlevik.review

import androidx.lifecycle.Observer
import app.base.showToastDefault
import app.database.model.Resource
import app.database.model.ResourceStatus as Status
import com.netease.meowcam.model.MomentState
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

class CatPhotoStateObserver(private val activity: CatPhotoReviewActivity): Observer<Resource<*>> {

    override fun onChanged(resource: Resource<*>) {
        when (resource.status) {
            Status.SUCCESS -> {
                // A success that arrives before the moment is loaded is dropped.
                val moment = activity.moment ?: return
                moment.update(resource.data as MomentState?)
                CatPhotoReviewActivity.viewModelOf(activity).momentData.value = moment
                CatPhotoReviewActivity.bindMoment(activity, moment, true)
            }
            Status.ERROR -> {
                // A null message shows as the text null.
                showToastDefault(activity, resource.message.toString())
            }
            else -> Unit
        }
    }
}

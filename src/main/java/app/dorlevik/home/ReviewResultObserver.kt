/*
 * Handles the result of loading a timeline moment for review. On success with a non-null moment it
 * opens the cat photo review screen for a result. On success or error it resets the view model's
 * pending-review state: reviewMode 0, reviewTimestamp -1 and pendingReview null.
 */
package app.dorlevik.home

import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.dorlevik.TimelineFragment
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.model.TimelineMoment
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

class ReviewResultObserver<T>(
    private val fragmentOwner: DorleVikFragment,
    private val reviewHost: TimelineFragment,
    private val petInfo: PetInfo
) : Observer<T> {

    override fun onChanged(it: T) {
        // The smart cast narrows the parameter to Resource for the rest of the method, and a
        // non-Resource value throws here.
        it as Resource<*>
        if (it.status == ResourceStatus.SUCCESS) {
            (it.data as TimelineMoment?)?.let { timelineMoment ->
                CatPhotoReviewActivity.startForResult(
                    reviewHost,
                    fragmentOwner.activity!! as BaseActivity,
                    1001,
                    timelineMoment,
                    0,
                    null,
                    fragmentOwner.getHomeViewModel().reviewMode == 1
                )
            }
            // The reset runs after the launch, so the reviewMode == 1 argument above still reads
            // the old value. Loading and other statuses leave the pending state as it is.
            fragmentOwner.getHomeViewModel().reviewMode = 0
            fragmentOwner.getHomeViewModel().reviewTimestamp = -1L
            fragmentOwner.getHomeViewModel().pendingReview = null
        }
        if (it.status == ResourceStatus.ERROR) {
            fragmentOwner.getHomeViewModel().reviewMode = 0
            fragmentOwner.getHomeViewModel().reviewTimestamp = -1L
            fragmentOwner.getHomeViewModel().pendingReview = null
        }
    }
}

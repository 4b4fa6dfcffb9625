/*
 * Stores each TimelineMoment delivered by LiveData on the review activity and rebinds it through
 * bindMoment with false; any other value type fails the cast.
 */
package app.dorlevik.review

import androidx.lifecycle.Observer
import com.netease.meowcam.model.TimelineMoment
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

class TimelineMomentObserver<T>(val activity: CatPhotoReviewActivity) : Observer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(i: T) {
        val item = i as TimelineMoment
        activity.moment = item
        activity.bindMoment(item, false)


    }
}

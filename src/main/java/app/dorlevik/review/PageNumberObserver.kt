/*
 * Stores each observed value as the activity's page number, then refreshes the activity's page
 * display.
 */
package app.dorlevik.review

import androidx.lifecycle.Observer
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

class PageNumberObserver<T>(private val activity: CatPhotoReviewActivity): Observer<T> {

    override fun onChanged(value: T) {
        // Any value that is not an Int throws here.
        activity.pageNumber=value as Int
        activity.updatePageNumber(value)
    }
}

/*
 * On every scroll event of the attached list, retries the activity's listing whenever the
 * photoList view reports as fully visible, so each scroll while visible triggers another retry.
 */
package app.dorlevik.review

import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

class PhotoScrollListener(private val activity: CatPhotoReviewActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // photoList 满足条件时重新请求
        val visibility = activity.isViewFullyVisible(activity.findViewById(ViewIds.photoList))
        if (visibility) {
            activity.listing?.retry?.invoke()
        }
    }
}

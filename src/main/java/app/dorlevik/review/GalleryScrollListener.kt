/*
 * On every scroll it publishes the snapped item position to the activity's currentPosition, and at
 * the end of the gallery list it calls the listing's retry action to fetch more. The gallery list
 * is found inside the recyclerView given at construction, not the one passed to onScrolled.
 */
package app.dorlevik.review

import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.util.common.getSnapPosition
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

class GalleryScrollListener(
        val recyclerView: RecyclerView,
        val activity: CatPhotoReviewActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        activity.currentPosition.value = getSnapPosition(activity.mSnapHelper, this.recyclerView.findViewById<RecyclerView>(ViewIds.galleryList))
        if (activity.isScrolledToEnd(this.recyclerView.findViewById<RecyclerView>(ViewIds.galleryList))) {
            activity.listing?.retry?.invoke()
        }
    }
}

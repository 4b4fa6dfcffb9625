/*
 * Forwards swipe-to-refresh gestures to the activity's listing refresh action; a null listing or
 * refresh makes it a no-op.
 */
package app.dorlevik.review

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

class CatPhotoRefreshListener(private val activity: CatPhotoReviewActivity): SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        activity.listing?.refresh?.invoke()
    }
}

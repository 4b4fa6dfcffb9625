/*
 * On the first call only, shows the gallery title, detail panel and index bar for one second, then
 * hides all three; later calls hide them at once.
 */
package app.dorlevik.review

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.init.ViewIds
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity
import kotlinx.coroutines.delay

suspend fun galleryEnterCoroutine(activity: CatPhotoReviewActivity) {
    if (activity.firstEnter) {
        // Cleared before the delay, so a call that starts during the wait skips the reveal.
        activity.firstEnter = false

        activity.findViewById<RelativeLayout>(ViewIds.galleryTitle).visibility = View.VISIBLE
        activity.findViewById<View>(ViewIds.galleryView).findViewById<ConstraintLayout>(ViewIds.detail)
            .visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(ViewIds.indexLayout).visibility = View.VISIBLE
        // Suspends without blocking; if the coroutine is cancelled here, the hiding below never
        // runs.
        delay(1000)
    }

    activity.findViewById<View>(ViewIds.galleryView).findViewById<ConstraintLayout>(ViewIds.detail).visibility =
        View.GONE
    activity.findViewById<RelativeLayout>(ViewIds.galleryTitle).visibility = View.GONE
    activity.findViewById<LinearLayout>(ViewIds.indexLayout).visibility = View.GONE
}

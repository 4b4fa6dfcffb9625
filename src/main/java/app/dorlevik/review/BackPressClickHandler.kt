/*
 * Click callback that forwards any view click to the review activity's back-press handling.
 */
package app.dorlevik.review

import android.view.View
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

class BackPressClickHandler(private val activity: CatPhotoReviewActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.onBackPressed()
    }
}

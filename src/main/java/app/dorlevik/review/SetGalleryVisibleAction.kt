/*
 * Shows or hides the gallery title, index and detail views together, based on the flag.
 */
package app.dorlevik.review

import app.util.common.showOrHide
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity
import kotlinx.android.synthetic.main.activity_cat_photo_review.*

class SetGalleryVisibleAction(private val activity: CatPhotoReviewActivity): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // A null job is skipped, and any pending job is cancelled before visibility changes.
        activity.galleryJob?.cancel()
        activity.galleryTitle.showOrHide(p1)
        activity.indexLayout.showOrHide(p1)
        activity.detail.showOrHide(p1)
    }
}

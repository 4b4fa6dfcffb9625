/*
 * Flips the gallery title, index and detail views between visible and gone as one group.
 */
package app.dorlevik.review

import android.view.View
import app.util.common.gone
import app.util.common.visible
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity
import kotlinx.android.synthetic.main.activity_cat_photo_review.*

class ToggleGalleryAction(private val activity: CatPhotoReviewActivity): () -> Unit{
    override fun invoke() {
        // The title's visibility decides for all three views, and INVISIBLE counts as hidden, so a
        // title in that state makes all three visible.
        if(activity.galleryTitle.visibility == View.VISIBLE){
            activity.galleryTitle.gone()
            activity.indexLayout.gone()
            activity.detail.gone()
        }else{
            activity.galleryTitle.visible()
            activity.indexLayout.visible()
            activity.detail.visible()
        }
    }
}

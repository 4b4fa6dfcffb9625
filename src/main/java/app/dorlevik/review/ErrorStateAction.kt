/*
 * Runs when a gallery image fails to load. It hides the placeholder, stops and hides the loading
 * animation, then shows the holder's error view and hides the zoomable image found inside the
 * given view.
 */
package app.dorlevik.review

import android.view.View
import app.init.ViewIds
import app.util.common.gone
import app.util.common.visible
import com.netease.meowcam.model.TimelinePhoto
import com.netease.meowcam.ui.cattime.review.PinchScaledImageView

class ErrorStateAction(private val view: View, private val holder: CatGalleryAdapter.ImageViewHolder, private val photo: TimelinePhoto):((() -> Unit)) {
        override fun invoke() {
            holder.placeView.gone()
            holder.loadingAnim.cancelAnimation()
            holder.loadingAnim.gone()
            holder.errorView.visible()
            view.findViewById<PinchScaledImageView>(ViewIds.image).gone()
        }
 }

/*
 * Runs once a gallery bitmap has loaded. It hides the placeholder and the loading animation,
 * configures the zoomable image view, then shows that view and hands it the bitmap.
 */
package app.dorlevik.review

import android.graphics.Bitmap
import android.view.View
import app.init.ViewIds
import app.util.common.gone
import app.util.common.visible
import com.davemorrissey.labs.subscaleview.ImageSource
import com.netease.meowcam.model.TimelinePhoto
import com.netease.meowcam.ui.cattime.review.PinchScaledImageView

class ImageLoadedAction(private val parentView: View, private val holder: CatGalleryAdapter.ImageViewHolder, private val photo: TimelinePhoto):((Bitmap) -> Unit) {
        override fun invoke(bitmap: Bitmap) {
            holder.placeView.gone()
            holder.loadingAnim.cancelAnimation()
            holder.loadingAnim.gone()
            // Before the image is set, pinch zoom is capped at four times and the double-tap zoom
            // animation is set to 200 ms.
            parentView.findViewById<PinchScaledImageView>(ViewIds.image).maxScale = 4f;
            parentView.findViewById<PinchScaledImageView>(ViewIds.image).setDoubleTapZoomDuration(200);
            parentView.findViewById<PinchScaledImageView>(ViewIds.image).visible()
            // Because the bitmap is wrapped as a cached source, the view does not recycle it
            // itself.
            parentView.findViewById<PinchScaledImageView>(ViewIds.image).setImage(ImageSource.cachedBitmap(bitmap));
        }
 }

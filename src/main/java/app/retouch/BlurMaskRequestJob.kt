/*
 * Sends the activity's original photo to the AI view model for segmentation and passes a callback
 * that receives the resulting mask.
 */
package app.retouch

import app.init.ViewIds
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.originBitmap

class BlurMaskRequestJob(val parent: BlurMaskJob) {

    fun run() {
        val activity = parent.activity
        val aiViewModel = activity.mAiViewModel
        // The `!!` throws NullPointerException if the image view has no original bitmap yet.
        val originBitmap = (activity.findCachedView(ViewIds.petImageView) as PetGPUImageView).originBitmap!!
        aiViewModel.segment(originBitmap, BlurMaskResultCallback(this))
    }
}

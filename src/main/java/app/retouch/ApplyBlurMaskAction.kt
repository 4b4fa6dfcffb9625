/*
 * Receives the mask bitmap that ShowBlurPanelAction requests through loadBlurMask and applies it
 * to the blur tab. Blur is switched on in the pet image view before the null check, so this
 * happens in both cases. A non-null mask is stored on the blur tab and drives a new OptimiseFilter
 * that replaces the old blur filter. The image view is reloaded from the original bitmap before
 * that filter is added.
 */
package app.retouch

import android.graphics.Bitmap
import android.widget.Toast
import app.image.optimise.OptimiseFilter
import app.init.ViewIds
import app.log.getPreference
import app.util.common.fromJson
import app.util.common.scaledByLongestEdge as scaleByLongestEdge
import com.netease.meowcam.ui.retouch.blurFilter
import com.netease.meowcam.ui.retouch.blurMask
import com.netease.meowcam.ui.retouch.curAdjustFilter
import com.netease.meowcam.ui.retouch.originBitmap
import com.netease.meowcam.ui.retouch.screenWidth
import com.netease.meowcam.R
import com.netease.meowcam.model.Switch
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.blur.RetouchBlurView
import com.netease.meowcam.widget.FilterAdjustBar
import jp.co.cyberagent.android.gpuimage.GPUImageView

class ApplyBlurMaskAction(
    private val owner: ShowBlurPanelAction
) : (Bitmap?) -> Unit {

    override fun invoke(bitmap: Bitmap?) {
        val petGPUImageView =
            owner.owner.activity.findViewById<PetGPUImageView>(ViewIds.petImageView)
        petGPUImageView.setOpenBlur(true)

        // A null bitmap only produces a long toast; the mask, filter and slider are left
        // unchanged.
        if (bitmap == null) {
            owner.owner.activity.showToast(
                owner.owner.activity.getString(R.string.blur_no_cat),
                Toast.LENGTH_LONG
            )
        } else {
            val retouchTabView =
                owner.owner.activity.findViewById<RetouchTabView>(ViewIds.retouchTabView)
            val retouchBlurView =
                retouchTabView.findViewById<RetouchBlurView>(ViewIds.retouchBlurTab)
            retouchBlurView.maskBitmap = bitmap
            retouchBlurView.hasMask = true
            retouchBlurView.imageView?.apply {
                this.blurMask = bitmap
                // The previous blur filter gets destroy() before it is replaced.
                blurFilter?.destroy()
                // The debug flag is true only when the stored "switches_config" JSON parses to a
                // Switch with status 1, and a null parse result gives false.
                blurFilter = context.getPreference("switches_config", "")
                    .fromJson(Switch::class.java)?.let {
                        it.status == 1
                    }.let { debugOption ->
                        OptimiseFilter(bitmap, debugOption ?: false)
                    }
                // The input image is rebuilt from originBitmap, scaled so its longest edge fits
                // screenWidth, and keeps the original density. originBitmap must be non-null here
                // or the !! throws.
                val inputBitmap = originBitmap!!.scaleByLongestEdge(screenWidth)
                inputBitmap.density = originBitmap!!.density
                findViewById<GPUImageView>(ViewIds.gpuImageView).gpuImage.deleteImage()
                findViewById<GPUImageView>(ViewIds.gpuImageView).setImage(inputBitmap)
                // The new filter becomes the one the slider drives (updateIntensity) before it is added.
                curAdjustFilter = blurFilter
                addFilter(blurFilter)
            }
            // The slider and the filter intensity both take the same saved blurProgress, so the
            // bar and the rendered blur agree.
            retouchBlurView.findViewById<FilterAdjustBar>(ViewIds.blurSeekBar)
                .setProgress(0, retouchBlurView.blurProgress)
            retouchBlurView.imageView?.updateIntensity(retouchBlurView.blurProgress, false)
        }
    }
}

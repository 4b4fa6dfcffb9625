/*
 * Save-click handler for the GPU image view. When the watermark_switch preference is on, which is
 * the default, it renders the watermark layout to a bitmap and adds it as a normal blend filter.
 * It then asks for the bitmap with the given filter applied and hands it to GpuBitmapCallback.
 */
package app.retouch

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import com.netease.meowcam.R
import com.netease.meowcam.ui.retouch.PetGPUImageView
import app.init.ViewIds
import app.log.getPreference
import app.util.common.captureView
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter

class WatermarkSaveHandler(val gpuView: PetGPUImageView,
                           val filter: GPUImageFilter,
                           val afterWatermark: (Bitmap) -> Unit) : (View) -> Unit {

    override fun invoke(view: View) {
        if (gpuView.context.getPreference("watermark_switch", true)) {
            val watermark = GPUImageNormalBlendFilter()
            val watermarkView = LayoutInflater.from(gpuView.context).inflate(R.layout.camera_watermark_layout, null)
            // The watermark is captured at the GPU image view's current width and height, so it
            // matches the displayed image's size.
            watermark.bitmap = watermarkView.captureView(
                    (gpuView.findCachedView(ViewIds.gpuImageView) as GPUImageView).width,
                    (gpuView.findCachedView(ViewIds.gpuImageView) as GPUImageView).height)
            gpuView.addFilter(watermark)
        }
        // This runs whether or not a watermark filter was added.
        gpuView.getBitmapAppliedFilters(filter, GpuBitmapCallback(this))
    }
}

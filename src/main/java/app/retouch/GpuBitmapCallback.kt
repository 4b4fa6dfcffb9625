/*
 * Passes a rendered bitmap on to the presenter's afterWatermark, first forcing the presenter's GPU
 * view to re-render.
 */
package app.retouch

import android.graphics.Bitmap
import com.netease.meowcam.ui.retouch.PetGPUImageView

internal class GpuBitmapCallback(private val presenter: WatermarkSaveHandler) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap): Unit {
        PetGPUImageView.refreshRender(presenter.gpuView, true)
        presenter.afterWatermark(bitmap)
    }
}

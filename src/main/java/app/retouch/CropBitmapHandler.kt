/*
 * Acts as a bitmap callback for cropping: it forwards the bitmap to the tab view's callback, then
 * resets the crop tab with an action that holds this handler.
 */
package app.retouch

import android.graphics.Bitmap
import android.view.View
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.crop.RetouchCropView
import app.init.ViewIds

class CropBitmapHandler(
    val cropView: RetouchCropView,
    val tabView: RetouchTabView,
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        // If bitmapCallback is null the forward is skipped, but the crop tab reset still runs.
        tabView.bitmapCallback?.invoke(bitmap)
        (cropView.findViewById<View>(ViewIds.retouchCropTab) as RetouchCropView).reset(
            TabResetAction2(
                this@CropBitmapHandler
            )
        )
    }
}

/*
 * Receives the merged bitmap, passes it and the image view's original bitmap to the crop tab, and
 * then runs the crop tab's setup in the activity's scope.
 */
package app.retouch

import android.graphics.Bitmap
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.originBitmap
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.crop.RetouchCropView
import kotlinx.coroutines.launch

internal class CropBitmapCallback(private val owner: CropTabSetupAction) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        val activity = owner.host.activity
        val retouchTabView = activity.findViewById<RetouchTabView>(ViewIds.retouchTabView)
        // The !! throws if the image view has no original bitmap yet.
        val srcBitmap = activity.findViewById<PetGPUImageView>(ViewIds.petImageView).originBitmap!!
        val cropTab = retouchTabView.findViewById<RetouchCropView>(ViewIds.retouchCropTab).apply {
            this.srcBitmap = srcBitmap
            mergedBitmap = bitmap
        }
        // Setup is launched rather than called, so it runs after invoke returns.
        activity.scope.launch {
            cropTab.setup(bitmap, activity)
        }
    }
}

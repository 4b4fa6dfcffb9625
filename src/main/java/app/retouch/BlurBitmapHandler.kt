/*
 * Receives a bitmap and its rotation and forwards both to the tab view's blurBitmapCallback when
 * one is set. It then gives the blur tab a RetouchTabResetAction for the same tab view as its blur
 * callback.
 */
package app.retouch

import android.graphics.Bitmap
import app.base.BaseActivity
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.blur.RetouchBlurView

class BlurBitmapHandler(private val targetView: RetouchBlurView, private val parentView: RetouchTabView, private val lifecycleOwner: BaseActivity, private val view: PetGPUImageView) : Function2<Bitmap, Int, Unit> {
    override fun invoke(bitmap: Bitmap, rotation: Int) {
        // While blurBitmapCallback is null nothing is forwarded, but the blur callback below is
        // still set.
        parentView.blurBitmapCallback?.invoke(bitmap, rotation)
        (targetView.findCachedViewById(ViewIds.retouchBlurTab) as RetouchBlurView).apply {
            setOnBlurCallback(RetouchTabResetAction(parentView))
        }
    }
}

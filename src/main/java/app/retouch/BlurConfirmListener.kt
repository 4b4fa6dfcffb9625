/*
 * Applies a confirmed blur: the returned bitmap is loaded into the pet image view, then one
 * confirm_blur event goes to both the local log and the analytics SDK.
 */
package app.retouch

import android.graphics.Bitmap
import app.init.ViewIds
import app.text.AppHelper
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.loadBitmapDefault
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.umeng.analytics.MobclickAgent

class BlurConfirmListener(private val activity: PhotoRetouchingActivity) : (Bitmap, Int) -> Unit {

    override fun invoke(bitmap: Bitmap, value: Int) {
        activity.findViewById<PetGPUImageView>(ViewIds.petImageView).loadBitmapDefault(bitmap)
        // Integer division rounds down to tens, e.g. 47 becomes 40 and 9 becomes 0.
        val params = mapOf("intensity" to "${value / 10 * 10}")
        AppHelper.logConcatWithMap("confirm_blur", params)
        MobclickAgent.onEventObject(activity, "confirm_blur", params)
    }
}

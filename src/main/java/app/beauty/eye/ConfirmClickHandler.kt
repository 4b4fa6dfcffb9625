/*
 * Handles the beauty panel's confirm click. It always logs an analytics event whose value names
 * the current mode, with any unlisted mode falling to the last label. When there is a real edit,
 * it logs a second event with the bucketed intensity, shows loading, and starts the async render
 * through BitmapLoadCoroutine and BitmapSaveCoroutine, which hide loading at the end. With no
 * edit, it exits beauty and closes, just like the dismiss handler.
 */
package app.beauty.eye

import android.view.View
import app.base.BaseActivity
import app.text.AppHelper
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.netease.meowcam.ui.retouch.beauty.RetouchBeautyView
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

internal class ConfirmClickHandler(
    val view: RetouchBeautyView,
    val host: BaseActivity
) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(p1: View) {
        AppHelper.umengEvent(
            view.context, "PS_confirm",
            "confirm",
            when (view.mode) {
                RetouchBeautyView.Mode.LIGHT_EYE -> "亮眼"
                RetouchBeautyView.Mode.BIG_EYE -> "大眼"
                RetouchBeautyView.Mode.BEAUTY_NOSE -> "美鼻"
                else -> "圆脸"
            }
        )
        // An intensity of zero counts as no edit, even if the changed flag is set, so nothing is
        // rendered in that case.
        if (view.isChanged && view.intensity != 0.0f) {
            val eventName = when (view.mode) {
                RetouchBeautyView.Mode.LIGHT_EYE -> "confirm_brighteye"
                RetouchBeautyView.Mode.BIG_EYE -> "confirm_bigeye"
                RetouchBeautyView.Mode.BEAUTY_NOSE -> "confirm_beautynose"
                else -> "confirm_bigface"
            }
            // Floors the intensity to a multiple of ten percent. For example, 0.37 becomes 3.7,
            // then 3, then "30", and 1.0 becomes "100".
            AppHelper.umengEvent(
                view.context, eventName, "intensity",
                ((view.intensity * 100 / 10).toInt() * 10).toString()
            )
            (host as PhotoRetouchingActivity).showLoading(true)
            host.scope.launch {
                BitmapLoadCoroutine(this@ConfirmClickHandler).load()
            }
        } else {
            view.gpuImageView?.exitBeauty()
            view.onClose?.invoke()
        }
    }
}

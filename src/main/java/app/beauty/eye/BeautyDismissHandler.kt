/*
 * Click handler for the beauty panel's close action: it leaves the GPU beauty preview first, then
 * notifies the view's close callback.
 */
package app.beauty.eye

import android.view.View
import com.netease.meowcam.ui.retouch.beauty.RetouchBeautyView
import kotlin.jvm.internal.Lambda

internal class BeautyDismissHandler(private val view: RetouchBeautyView) : Lambda<Unit>(1),
    Function1<View, Unit> {
    override fun invoke(p1: View) {
        view.gpuImageView?.exitBeauty()
        view.onClose?.invoke()
    }
}

/*
 * Shows or hides the slider's value label. A value of false uses GONE, so the hidden label takes
 * no space in the layout.
 */
package app.beauty.eye

import android.view.View
import android.widget.TextView
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.beauty.RetouchBeautyView
import kotlin.jvm.internal.Lambda

internal class BeautyVisibilityHandler(private val view: RetouchBeautyView) : Lambda<Unit>(1),
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        view.findViewById<TextView>(ViewIds.progressValue).visibility =
            if (p1) View.VISIBLE else View.GONE
    }
}

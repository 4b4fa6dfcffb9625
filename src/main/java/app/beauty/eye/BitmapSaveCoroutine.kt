/*
 * Delivers a rendered bitmap: it clears the changed flag, passes the bitmap to the confirm
 * callback, then hides the loading indicator that the confirm click showed.
 */
package app.beauty.eye

import android.graphics.Bitmap
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity

internal class BitmapSaveCoroutine(
    private val outer: ConfirmClickHandler,
    private val bitmap: Bitmap
) {
    fun save() {
        outer.view.isChanged = false
        outer.view.onConfirm?.invoke(bitmap)
        (outer.host as PhotoRetouchingActivity).showLoading(false)
    }
}

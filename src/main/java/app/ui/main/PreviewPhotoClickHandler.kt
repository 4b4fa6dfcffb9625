/*
 * A click handler that shows the fragment's preview bitmap, and does nothing when there is no
 * bitmap. It wraps the bitmap in a drawable stored on the fragment. It then draws the drawable
 * through an image matrix that scales it to the view's width and places it at the given top
 * offset, or centres it vertically when top is -1.
 */
package app.ui.main

import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import app.init.ViewIds

class PreviewPhotoClickHandler(val previewFragment: PreviewFragment, val top: Int) :
    (View) -> Unit {
    override fun invoke(view: View) {
        if (previewFragment.previewBitmap != null) {
            previewFragment.previewDrawable =
                BitmapDrawable(view.context.resources, previewFragment.previewBitmap)
            // This scale fits the image to the view's width: a 1080 px view and a 540 px drawable
            // give 2.0.
            val scale =
                1.0f * previewFragment.requireView().findViewById<ImageView>(ViewIds.previewPhoto).width / previewFragment.previewDrawable!!.intrinsicWidth
            val matrix = Matrix()
            // 指定了顶部偏移时使用该偏移，否则垂直居中
            if (top != -1) {
                matrix.setTranslate(0f, top * 1.0f)
            } else {
                // For example, a view height of 1920 and a drawable height of 720 scaled to 1440
                // give an offset of (1920 - 1440) / 2 = 240.
                matrix.setTranslate(
                    0f, (previewFragment.requireView()
                        .findViewById<ImageView>(ViewIds.previewPhoto).height.toFloat() - previewFragment.previewDrawable!!.intrinsicHeight * scale) / 2
                )
            }
            // preScale applies the scaling before the translation, so the offset stays in unscaled
            // view pixels.
            matrix.preScale(scale, scale, 0f, 0f)
            // setImageMatrix only takes effect with the MATRIX scale type.
            previewFragment.requireView().findViewById<ImageView>(ViewIds.previewPhoto).scaleType =
                ImageView.ScaleType.MATRIX
            previewFragment.requireView().findViewById<ImageView>(ViewIds.previewPhoto)
                .setImageMatrix(matrix)
            previewFragment.requireView().findViewById<ImageView>(ViewIds.previewPhoto)
                .setImageDrawable(previewFragment.previewDrawable)
        }
    }
}

/*
 * When the GIF's animation ends, the text view is shown in its place and the image view hidden.
 */
package app.ui.main

import android.graphics.drawable.Drawable
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

class PlaceholderDrawableTarget(
    private val previewViews: GifDrawableSetter
) : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        previewViews.textView.visibility = View.VISIBLE
        previewViews.imageView.visibility = View.GONE
    }
}

/*
 * For a drawable of type d.e.a.m.a.c.j, calls c(1), adds a PlaceholderDrawableTarget built on this
 * setter to its k list, stops it, calls d() and shows it in imageView; any other drawable is
 * ignored.
 */
package app.ui.main

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

class GifDrawableSetter(val textView: TextView, val imageView: ImageView) : (Drawable) -> Unit {
    override fun invoke(drawable: Drawable) {
        if (drawable is d.e.a.m.a.c.j) {
            drawable.c(1)
            
            val placeholderTarget = PlaceholderDrawableTarget(this)
            // k may still be null, so the list is created before the first add.
            if (drawable.k == null) {
                drawable.k = ArrayList()
            }
            drawable.k.add(placeholderTarget)

            drawable.stop()

            try {
                drawable.d()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // finally sets the drawable on imageView even when d() throws.
                imageView.setImageDrawable(drawable)
            }
        }
    }
}

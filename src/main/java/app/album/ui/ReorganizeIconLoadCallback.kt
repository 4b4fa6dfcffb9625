/*
 * Puts a loaded drawable into the bar's reorganizing icon and starts it. The drawable must
 * implement Animatable, or the cast throws.
 */
package app.album.ui

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.netease.meowcam.ui.album.AutoReorganizeBar
import app.init.ViewIds

class ReorganizeIconLoadCallback(private val bar: AutoReorganizeBar) : (Drawable) -> Unit {
    override fun invoke(drawable: Drawable) {
        bar.findViewById<ImageView>(ViewIds.reorganizingIcon).setImageDrawable(drawable)
        (drawable as Animatable).start()
    }
}

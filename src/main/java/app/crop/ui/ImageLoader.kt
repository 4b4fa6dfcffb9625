/*
 * Contract for loading an arbitrary image model into an ImageView.
 */
package app.crop.ui

import android.widget.ImageView

interface ImageLoader {
    fun load(model: Any, view: ImageView)
}

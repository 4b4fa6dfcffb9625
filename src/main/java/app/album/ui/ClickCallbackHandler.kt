/*
 * Header click listener that calls the adapter's camera callback only while canSelectPhoto is
 * true. A null callback does nothing.
 */
package app.album.ui

import android.view.View

internal class ClickCallbackHandler(
    private val holder: HeaderViewHolder
) : (View) -> Unit {

    override fun invoke(it: View) {

        if (holder.adapter.canSelectPhoto) {
            holder.adapter.onCameraClickListener?.invoke()
        }
    }
}

/*
 * Function object that turns the placeholder image into a square with a flat background color. It
 * then registers a one-shot pre-draw listener on that view, which runs a FinishRunnable holding
 * this object.
 */
package com.netease.meowcam.ui.album

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import app.album.ui.FinishRunnable
import com.netease.meowcam.R

class PhotoTempLayout(
    private val view: View,
    val activity: PhotoPreviewActivity
): () -> OneShotPreDrawListener {

    override fun invoke(): OneShotPreDrawListener {
        view.findViewById<ImageView>(R.id.photoTemp).apply {
            (layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "1:1"
            // reassign so the changed ratio is applied
            layoutParams = layoutParams

            setBackgroundColor(ContextCompat.getColor(activity, R.color.color_eff0f2))
        }

        // The returned OneShotPreDrawListener lets the caller remove the listener before the first
        // draw happens.
        val photoTemp = view.findViewById<ImageView>(R.id.photoTemp)
        // The runnable fires once, just before photoTemp next draws, so the layout change above
        // has already been applied.
        return OneShotPreDrawListener.add(photoTemp, FinishRunnable(photoTemp, this))
    }
}

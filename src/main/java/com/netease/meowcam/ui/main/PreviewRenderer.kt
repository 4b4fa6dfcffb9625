/*
 * Builds the filter on the calling thread from the panel's current choice, wrapping it for the
 * frame when one is loaded. It then renders on Dispatchers.Default inside the activity's scope.
 * The callback receives the rendered bitmap, or the input bitmap when rendering threw or delivered
 * nothing.
 */
package com.netease.meowcam.ui.main

import android.graphics.Bitmap
import app.ui.main.FilterFrameLoader
import jp.co.cyberagent.android.gpuimage.GPUImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Renders a shot with the camera's current filter (and the filter's frame, if it has one) off
 * screen, and hands the result to the callback on the main thread.
 */
class PreviewRenderer(private val activity: MainActivity) {

    fun show(bitmap: Bitmap, callback: (Bitmap) -> Unit) {
        val panel = activity.filterPanelView()
        val filter = if (FilterFrameLoader.hasData() && FilterFrameLoader.croppedBitmap != null) {
            FilterFrameLoader.wrapWithBokeh(panel.getNewGPUImageFilter())
        } else {
            panel.getNewGPUImageFilter()
        }
        activity.scope.launch {
            val result = withContext(Dispatchers.Default) {
                var rendered: Bitmap? = null
                try {
                    // The listener stores the result. If no bitmap is delivered, rendered stays
                    // null and the elvis falls back to the unfiltered input.
                    GPUImage.getBitmapForMultipleFilters(bitmap, listOf(filter)) { rendered = it }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                rendered ?: bitmap
            }
            // Runs after withContext returns, back in the scope's own context, so the callback is
            // not on the render thread.
            callback(result)
        }
    }
}

/*
 * Defers loading the model until the crop view's global layout, then unregisters itself so later
 * layouts do not reload.
 */
package app.crop.ui

import android.view.ViewTreeObserver

class CropViewLayoutListener(private val holder: CropImageLoader, private val model: Any) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val observer = holder.ovalCropView.viewTreeObserver
        // ViewTreeObserver methods throw on a dead observer, so removal is skipped in that case.
        if (observer.isAlive) {
            holder.ovalCropView.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
        holder.loadModel(model)
    }
}

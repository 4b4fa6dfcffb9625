/*
 * Loads images into the crop view through Glide. The loader is built only on the first call, with
 * a transformation sized to the view's viewport, and later calls reuse it.
 */
package app.crop.ui

import com.bumptech.glide.Glide
import com.netease.meowcam.ui.common.OvalCropView

class CropImageLoader(val ovalCropView: OvalCropView) {
    private var imageLoader: ImageLoader? = null

    fun loadModel(model: Any) {
        // The viewport size is read only here, so later size changes do not rebuild the
        // transformation.
        if (imageLoader == null) {
            val glide = Glide.with(ovalCropView.context)
            val width = ovalCropView.viewportWidth
            val height = ovalCropView.viewportHeight
            val transformation = CropTransformation(width, height)
            imageLoader = GlideImageLoader(glide, transformation)
        }
        imageLoader!!.load(model, ovalCropView)
    }
}

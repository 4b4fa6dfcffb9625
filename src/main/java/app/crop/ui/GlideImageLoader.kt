/*
 * Glide-based ImageLoader that decodes the model as a bitmap, applies the given transformation and
 * shows the result in the view.
 */
package app.crop.ui

import android.annotation.SuppressLint
import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions

class GlideImageLoader(val requestManager: RequestManager, val transformation: BitmapTransformation) : ImageLoader {
    @SuppressLint("CheckResult")
    override fun load(model: Any, view: ImageView) {
        // Skips the memory cache and keeps only the unmodified source data on disk, so each load
        // runs the transformation again.
        val  requestOptions = RequestOptions().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(transformation)
        requestManager.asBitmap().load(model).apply(requestOptions).into(view)
    }

    companion object
}

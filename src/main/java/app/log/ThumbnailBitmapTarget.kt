/*
 * Passes the outcome of a Glide bitmap load to lambdas: onResource receives the decoded Bitmap,
 * and onFailure runs when loading fails. Of the constructor arguments, only width and height reach
 * SimpleTarget, which sets the size Glide loads.
 */
package app.log

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import java.io.File
import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ThumbnailBitmapTarget(
    width: Int,
    height: Int,
    file: File,
    key: String,
    limit: Int,
    priority: Priority,
    skipMemoryCache: Boolean,
    useDiskCache: Boolean,
    val onResource: (Bitmap) -> Unit,
    val onFailure: () -> Unit,
    flags: Int,
    extraFlags: Int,
) : SimpleTarget<Bitmap>(
    width,
    height
) {
    public override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        onResource(resource)
    }

    public override fun onLoadFailed(errorDrawable: Drawable?) {
        // The error drawable is not forwarded, so failure is reported without detail.
        onFailure()
    }
}

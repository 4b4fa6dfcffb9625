package app.log

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import java.io.File

/**
 * Hands a loaded bitmap to onResource and reports a failed load through onFailure.
 */
class ThumbnailBitmapTarget(
    width: Int,
    height: Int,
    file: File,
    key: String,
    limit: Int,
    priority: d.e.a.e,
    skipMemoryCache: Boolean,
    useDiskCache: Boolean,
    val onResource: (Bitmap) -> Unit,
    val onFailure: () -> Unit,
    flags: Int,
    extraFlags: Int,
) : d.e.a.r.i.h<Bitmap>(
    width,
    height
) {
    public override fun b(
        resource: Bitmap,
        transition: d.e.a.r.j.b<in Bitmap>?
    ) {
        onResource(resource)
    }

    /**
     * Runs onFailure; the error drawable is not passed on.
     */
    public override fun f(errorDrawable: Drawable?) {
        onFailure()
    }
}

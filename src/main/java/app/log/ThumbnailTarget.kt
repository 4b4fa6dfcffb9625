/*
 * Glide target that casts each ready resource to Bitmap and invokes the callback with it. Both
 * sizes are Int.MIN_VALUE, Glide's value for the original size.
 */
package app.log

import android.graphics.Bitmap
import java.io.File
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ThumbnailTarget(key: String, file: File, private val callback: (Bitmap) -> Unit) :
    SimpleTarget<Any>(Int.MIN_VALUE, Int.MIN_VALUE) {

    override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
        // Any resource that is not a Bitmap throws ClassCastException here instead of reaching the
        // callback.
        val bitmap = resource as Bitmap
        callback.invoke(bitmap)
    }

}

/*
 * Glide target that asks for the bitmap at its original size and hands the decoded Bitmap to
 * onLoaded. Failures are not forwarded, because only onResourceReady is overridden.
 */
package app.log

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.io.File

class BitmapTarget(dataModel: String, context: File, val onLoaded: (Bitmap) -> Unit) :
    SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        onLoaded(resource)
    }
}

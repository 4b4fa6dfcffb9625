package app.log

import android.graphics.Bitmap
import java.io.File

/**
 * Passes the loaded resource to callback. A resource that is not a Bitmap throws
 * ClassCastException.
 */
class AvatarTarget(key: String, file: File, private val callback: (Bitmap) -> Unit) :
    d.e.a.r.i.h<Any>(Int.MIN_VALUE, Int.MIN_VALUE) {

    override fun b(resource: Any, transition: d.e.a.r.j.b<in Any>?) {
        val bitmap = resource as Bitmap
        callback.invoke(bitmap)
    }

}

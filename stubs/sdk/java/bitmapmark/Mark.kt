// Stand-in for the watermark library's Kotlin entry point (bitmapmark.mark, an extension of Bitmap);
// the work is done by BitmapMark.
@file:JvmName("MarkKt")

package bitmapmark

import android.graphics.Bitmap
import bitmapmark.filter.Filter2
import jp.co.cyberagent.android.gpuimage.GPUImage

fun Bitmap.mark(filters: List<Filter2>, listener: GPUImage.ResponseListener<Bitmap>) {
    BitmapMark.mark(this, filters, listener)
}

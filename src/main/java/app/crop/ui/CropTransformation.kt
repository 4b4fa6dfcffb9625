/*
 * A Glide transformation whose output size comes only from its constructor; the outWidth and
 * outHeight that Glide passes are ignored.
 */
package app.crop.ui

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Fits the picture to the crop view's viewport: scaled so that it covers width x height and cut
 * to it from the centre (the viewport's size; 0 keeps the picture as it is).
 */
class CropTransformation(private val width: Int, private val height: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A zero or negative side returns the input bitmap unchanged, for example width 0 with
        // height 300.
        if (width <= 0 || height <= 0) return toTransform
        return TransformationUtils.centerCrop(pool, toTransform, width, height)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key holds both sizes, so crops to 300x300 and 300x400 are cached apart.
        messageDigest.update("app.crop.ui.CropTransformation($width,$height)".toByteArray(CHARSET))
    }

    /**
     * equals and hashCode cover the same class and sizes as the disk key, so equal transformations
     * share cache entries.
     */
    override fun equals(other: Any?): Boolean =
        other is CropTransformation && other.width == width && other.height == height

    override fun hashCode(): Int = ("app.crop.ui.CropTransformation".hashCode() * 31 + width) * 31 + height
}

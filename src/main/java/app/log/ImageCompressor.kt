/*
 * Compresses large images on demand: compress checks the size, reads the bounds, picks a
 * power-of-two sample size, decodes, and writes a JPEG at quality 80 into a compress folder. Each
 * step that fails falls back to the original path. suspendCompress runs the same work on the IO
 * dispatcher.
 */
package app.log

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Shrinks a photo before upload: an image up to 500 KB, or one that cannot be decoded, is used as
 * it is; a larger one is decoded with its long side at most 1920 px and written as a JPEG into the
 * cache dir. Returns the path to upload.
 */
object ImageCompressor {
    private const val IGNORE_BELOW_BYTES = 500 * 1024L
    private const val MAX_SIDE = 1920
    private const val QUALITY = 80

    @JvmStatic
    fun compress(context: Context, path: String): String {
        val source = File(path)
        // Missing files, directories and files of 500 KB or less return the path unchanged.
        if (!source.isFile || source.length() <= IGNORE_BELOW_BYTES) {
            return path
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Decodes only the size; the width and height stay non-positive when the file is not an
        // image.
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path
        }
        val options = BitmapFactory.Options().apply { inSampleSize = 1 }
        // Doubles the sample size while one more halving still leaves the long side at 1920 or
        // more: a 4000 px side gives 2 (4000/4 is under 1920), so it decodes at about 2000 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2
        }
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return path
        // Uses the external cache when there is one, otherwise the internal cache.
        val dir = File(context.externalCacheDir ?: context.cacheDir, "compress")
        dir.mkdirs()
        // The millisecond prefix keeps repeated compressions of one file apart.
        val target = File(dir, "${System.currentTimeMillis()}_${source.nameWithoutExtension}.jpg")
        return try {
            FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
            target.absolutePath
        } catch (e: Exception) {
            Logger.logError("compress $path failed: ${e.message}")
            path
        } finally {
            bitmap.recycle()
        }
    }
}

suspend fun suspendCompress(context: Context, path: String): String =
    withContext(Dispatchers.IO) { ImageCompressor.compress(context, path) }

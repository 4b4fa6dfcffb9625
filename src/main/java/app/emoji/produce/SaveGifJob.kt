/*
 * Builds the final emoji GIF from the photo being edited, overlays the sticker holder, and writes
 * the result to two files. The source at activity.filePath is decoded either as a GIF or as a
 * single bitmap. It is cropped to the on-screen crop box when the geometry allows, scaled to
 * 500x500, and merged with the holder. The frames are then processed and shrunk to 320x320 before
 * writing, and the dialog advances one step after each stage. Finally a media scan of the gallery
 * file is started, and its callback wraps LaunchFollowUp with both files.
 */
package app.emoji.produce

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.media.MediaScannerConnection
import app.init.ViewIds
import app.log.GifDecoder
import app.log.GifDecoder.GifFrame
import app.log.GifDecoder.GifImage
import app.log.GifEncoder
import app.log.MediaScanCallback as OnScanCompletedListener
import app.log.getPreference
import app.log.logInfo
import app.log.putPreference
import app.net.StoragePaths
import app.util.common.getScreenDensity
import app.util.common.saveBitmapDefault
import app.util.DensityUtils
import com.netease.meowcam.ui.emoji.EmojiEditView
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import com.netease.meowcam.widget.PinchImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.abs
import kotlin.math.min

internal class SaveGifJob(val owner: SaveEmojiJob, val holder: GifImage) {
    suspend operator fun invoke() {
        val activity = owner.activity
        val filePath = activity.filePath ?: ""
        var gif: GifImage? = null
        // Defaults to the holder's duration. A GIF source replaces it with the source's own time,
        // which then drives the merge below.
        var duration = holder.time
        // A bounds-only decode reads just the MIME type, so the file is not fully loaded just to
        // pick a decoder.
        BitmapFactory.Options().let {
            it.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, it)
            if (it.outMimeType?.contains("gif") == true) {
                gif = GifDecoder.instance.decodeGif(activity, filePath, 1)
                gif?.let { duration = it.time }
            } else {
                val loader = activity.imageLoader()
                val bitmap = loader.loadBitmapSync(
                    activity, filePath, 3000, 3000
                ) ?: return
                // A still image becomes a one-frame GifImage with time 0, so later steps handle
                // both sources the same way.
                gif = GifImage(listOf(GifFrame(bitmap, 0, 0)), 0)
            }
        }

        withContext(Dispatchers.Main) {
            SetProgressStep2(owner.progressDialog).invoke()
        }
        gif ?: return

        val cropView = activity.findViewById<EmojiEditView>(ViewIds.stickerView)
        // Intrinsic drawable bounds are mapped through the image matrix into view pixels. This
        // puts photoRect in the same space as cropRect. With no drawable, an empty RectF is used.
        val photoRect =
            cropView.findViewById<PinchImageView>(ViewIds.sourceImageView).drawable?.let { drawable ->
                RectF().also { it.set(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat()) }
            } ?: RectF()
        val touchRoot = cropView.findViewById<PinchImageView>(ViewIds.sourceImageView)
        touchRoot.imageMatrix.mapRect(photoRect)

        val cropRect = cropView.cropRect
        val context = cropView.context
        // Offset of the crop box inside the displayed photo, less a 33dp inset. Example: crop left
        // 200, photo left 50, 33dp = 99px at density 3, so offsetX = 51.
        val offsetX = (cropRect.left - photoRect.left - DensityUtils.dp2px(context, 33)).toInt()
        val offsetY = (cropRect.top - photoRect.top - DensityUtils.dp2px(context, 33)).toInt()
        var sticker: GifImage = gif!!

        // 图片可以裁剪时使用裁剪后的图
        val isCrop = photoRect.width() >= cropRect.width()
                && photoRect.height() >= cropRect.height()
                && offsetX >= 0
                && offsetY >= 0

        // 图片尺寸与裁剪框基本一致时，按短边裁成正方形
        val isExact = abs((cropRect.width() - photoRect.width())) <= 0.5f
                || abs((cropRect.height() - photoRect.height())) <= 0.5f
        // When neither case holds, the decoded frames are kept uncropped and unscaled.
        if (isCrop || isExact) {
            val gif = gif!!
            // In the exact case the crop is a square on the photo's shorter side: a 600x480 photo
            // gives 480x480.
            val width = if (isCrop) cropRect.width().toInt() else min(photoRect.width().toInt(), photoRect.height().toInt())
            val height = if (isCrop) cropRect.height().toInt() else min(photoRect.width().toInt(), photoRect.height().toInt())
            val croppedFrames = ArrayList<GifFrame>()
            gif.frames.forEach {
                val originBitmap = it.image
                // Each frame is first scaled to the displayed photo size, so view-pixel offsets
                // index bitmap pixels directly.
                val disposeBitmap = Bitmap.createScaledBitmap(
                    originBitmap,
                    photoRect.width().toInt(),
                    photoRect.height().toInt(),
                    true
                ).also { bitmap -> bitmap.density = cropView.getScreenDensity() }
                val croppedBitmap = Bitmap.createBitmap(
                    disposeBitmap,
                    offsetX.coerceIn(0, disposeBitmap.width - width),
                    offsetY.coerceIn(0, disposeBitmap.height - height),
                    width,
                    height
                )
                // Bitmap.createBitmap can return its source unchanged. The identity check stops a
                // bitmap that is still in use from being recycled.
                if (croppedBitmap != disposeBitmap && !disposeBitmap.isRecycled) {
                    disposeBitmap.recycle()
                }
                val scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, 500, 500, true)
                if (scaledBitmap != croppedBitmap && !croppedBitmap.isRecycled) {
                    croppedBitmap.recycle()
                }
                // The delay and time of each frame are carried over unchanged.
                croppedFrames.add(GifFrame(scaledBitmap, it.delay, it.time))
            }
            sticker = GifImage(croppedFrames, gif.time)
        }

        withContext(Dispatchers.Main) {
            SetProgressStep3(owner.progressDialog).invoke()
        }

        logInfo("[wtf] save emoji ")
        
        // An empty holder means there is no overlay, so the cropped source is used alone.
        // Otherwise it is merged at 500x500, with the source listed before the holder.
        val finalGif = if (holder.frames.isEmpty()) sticker else {
            GifDecoder.instance.mergeGifs(500, 500, listOf(sticker, holder), duration)
        }

        withContext(Dispatchers.Main) {
            SetProgressStep4(owner.progressDialog).invoke()
        }

        // destGif goes to the camera image directory and destImg to a cache file. Their parent
        // directories are created first.
        val destGif = File(StoragePaths.createCameraImagePath("gif"))
        val destImg = File(StoragePaths.createCacheFilePath(activity, "tmp", "gif"))
        destGif.parentFile.mkdirs()
        destImg.parentFile.mkdirs()

        val frames = ArrayList<GifFrame>()
        var bmpFrame: GifFrame? = null
        finalGif.frames.forEach {
            val repoDbService = EmojiProduceActivity.repoDbService(activity)
            // The processed bitmap may be a new object. When it is, the frame's original is
            // recycled.
            val bitmap = repoDbService.processBitmap(it.image)
            if (bitmap != it.image && !it.image.isRecycled) {
                it.image.recycle()
            }
            // A single-frame result keeps the full-size processed bitmap for destImg and also adds
            // a 320x320 copy. Multi-frame results keep only the 320x320 copy.
            if (finalGif.frames.size == 1) {
                bmpFrame = GifFrame(bitmap, it.delay, it.time)
                frames.add(GifFrame(Bitmap.createScaledBitmap(bitmap, 320, 320, true), it.delay, it.time))
            } else {
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 320, 320, true)
                if (scaledBitmap != bitmap && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
                frames.add(GifFrame(scaledBitmap, it.delay, it.time))
            }
        }

        withContext(Dispatchers.Main) {
            SetProgressStep5(owner.progressDialog).invoke()
        }

        val gifImageOfLowRes = GifImage(frames, finalGif.time)

        // For one frame the cache file gets the full-size still image. For several frames it gets
        // the 320x320 GIF.
        if (frames.size == 1) {
            bmpFrame?.image.saveBitmapDefault(destImg)
        } else {
            gifImageOfLowRes.writeGif(destImg)
        }
        withContext(Dispatchers.Main) {
            SetProgressStep6(owner.progressDialog).invoke()
        }

        // The gallery file always receives the 320x320 GIF.
        gifImageOfLowRes.writeGif(destGif)
        withContext(Dispatchers.Main) {
            SetProgressStep7(owner.progressDialog).invoke()
        }
        // The low-res frames are recycled once both files are written.
        gifImageOfLowRes.recycle()
        // Counts saves in the retouch_times preference: 0 becomes 1, 1 becomes 2.
        activity.getPreference("retouch_times", 0).let {
            activity.putPreference("retouch_times", it + 1)
        }
        // Only destGif is scanned. The callback is handed a LaunchFollowUp carrying both files.
        MediaScannerConnection.scanFile(
            activity, listOf(destGif).map { it.absolutePath }.toTypedArray(), null, OnScanCompletedListener(
                LaunchFollowUp(this, destGif, destImg)
            )
        )
    }

    /**
     * Encodes into memory first and then writes the file in one call, with the global color table
     * turned off. If writing the GIF89a header throws IOException, hasHeader is set to false and
     * encoding goes on. Any other exception is printed and swallowed, so the caller continues even
     * if targetFile was not written.
     */
    private fun GifImage.writeGif(targetFile: File) {
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val gifEncoder = GifEncoder()
            gifEncoder.useGlobalColorTable = false
            gifEncoder.output = byteArrayOutputStream
            val header = try {
                gifEncoder.writeHeader("GIF89a")
                true
            } catch (e: IOException) {
                false
            }
            gifEncoder.hasHeader = header
            frames.forEach {
                gifEncoder.addFrame(it.image, it.delay)
            }
            gifEncoder.finish()
            val fileOutputStream = FileOutputStream(targetFile)
            fileOutputStream.write(byteArrayOutputStream.toByteArray())
            fileOutputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

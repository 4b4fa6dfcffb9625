/*
 * Flattens the stickers placed on the edit view into one animated sticker and then hands it to
 * SaveGifJob on the IO dispatcher. The loading dialog is moved to step 1 whether or not a sticker
 * was built. If no valid crop rectangle exists, the dialog is dismissed and nothing is saved.
 */
package app.emoji.produce

import android.graphics.Bitmap
import app.init.ViewIds
import app.log.GifDecoder
import app.log.GifDecoder.GifImage
import app.ui.main.LoadingDialog
import app.util.common.getScreenDensity
import com.netease.meowcam.ui.emoji.EmojiEditView
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import com.netease.meowcam.ui.retouch.sticker.StickerLayoutView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.max

internal class SaveEmojiJob(val activity: EmojiProduceActivity, val progressDialog: LoadingDialog) {
    suspend operator fun invoke() {
        delay(200)
        val stickerView = activity.findViewById<EmojiEditView>(ViewIds.stickerView)
        val cropRect = stickerView.cropRect
        var sticker: GifImage? = null
        // A crop box needs a non-negative origin and a positive size. Otherwise sticker stays null
        // and the early-return branch below runs.
        if (cropRect.left >= 0 && cropRect.top >= 0 && cropRect.width() > 0 && stickerView.cropRect.height() > 0) {
            stickerView.commitCrop()
            val stickerLayout = stickerView.findViewById<StickerLayoutView>(ViewIds.stickerLayout)
            val screenDensity = stickerView.getScreenDensity()
            // The crop rectangle is read again after commitCrop() instead of reusing the value
            // captured before the commit.
            val rectF = stickerView.cropRect
            val canvasWidth = stickerLayout.width
            val canvasHeight = stickerLayout.height
            val canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
            canvasBitmap.density = screenDensity
            val list = ArrayList<GifImage>()
            // Tracks the longest sticker: stickers lasting 800 and 1200 give a merged duration of
            // 1200.
            var duration = 0L
            stickerLayout.stickers.forEach {
                val gif = it.createCroppedSticker(canvasWidth, canvasHeight, rectF)
                duration = max(duration, gif.time)
                list.add(gif)
            }
            // Merges every cropped sticker onto a 500x500 canvas.
            sticker = GifDecoder.instance.mergeGifs(500, 500, list, duration)
        }
        progressDialog.animateProgress(1)
        // With no sticker there is nothing to save, so the dialog is closed here and SaveGifJob
        // never runs.
        sticker ?: run {
            progressDialog.dismiss()
            return
        }
        // Decoding, scaling and file writes run off the main thread. SaveGifJob switches back to
        // Main for each progress step.
        withContext(Dispatchers.IO) {
            SaveGifJob(this@SaveEmojiJob, sticker).invoke()
        }
    }
}

/*
 * Animates a GIF sticker. From construction, a Handler swaps in the next frame as the sticker
 * bitmap after that frame's delay and asks the host to redraw through mOnInvalidateCallback.
 * createCroppedSticker pauses this loop, draws every frame through a crop-and-scale pipeline into
 * a new GifImage, then restarts the loop. onDismiss stops the loop and recycles the source frames.
 */
package app.retouch.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.os.Handler
import app.log.GifDecoder.GifFrame
import app.log.GifDecoder.GifImage
import app.util.common.cropBitmap
import app.util.common.getScreenDensity

@SuppressLint("ViewConstructor")
class GifSticker(
    context: Context,
    mLocationParams: StickerView2.LocationParams,
    wayAddSticker: StickerView2.WayAddSticker,
    mOnCloseCallback: (StickerView2) -> Unit,
    val mGifImage: GifImage,
    val mOnInvalidateCallback: () -> Unit
) : StickerView2(context, mLocationParams, mGifImage.frames[0].image, mOnCloseCallback, wayAddSticker) {

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * sticker, and every frame swap runs there.
     */
    private val handler = Handler()

    /**
     * Index of the frame the next scheduled swap will show.
     */
    var currentFrame = 0

    init {
        scheduleNextFrame()
    }

    /**
     * Pending swaps are dropped before recycling, so no posted runnable touches a freed frame
     * bitmap.
     */
    override fun onDismiss() {
        handler.removeCallbacksAndMessages(null)
        mGifImage.recycle()
    }

    override fun createCroppedSticker(width: Int, height: Int, cropRectF: RectF): GifImage {
        // The loop is paused so a posted swap cannot change the sticker bitmap while frames are
        // drawn one by one.
        handler.removeCallbacksAndMessages(null)
        val gifFrames = ArrayList<GifFrame>()
        mGifImage.frames.forEach { gifFrame ->
            val bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmapResult.density = getScreenDensity()
            val canvasResult = Canvas(bitmapResult)
            // Each frame is drawn as the sticker with focus turned off, so the focus drawing stays
            // out of the captured image.
            setStickerBitmap(gifFrame.image)
            setFocus(false)
            mOnInvalidateCallback()
            draw(canvasResult)
            val bitmapCropped = bitmapResult.cropBitmap(cropRectF)
            // The full-size bitmap is recycled only when cropping returned a different object, so
            // the bitmap still in use is never freed.
            if (bitmapCropped != bitmapResult && !bitmapResult.isRecycled) {
                bitmapResult.recycle()
            }
            // Each frame becomes 500 by 500 px whatever the crop's shape, and it keeps its
            // original delay and time.
            val bitmapScaled =
                Bitmap.createScaledBitmap(bitmapCropped, 500, 500, true)
            if (bitmapScaled != bitmapCropped && !bitmapCropped.isRecycled) {
                bitmapCropped.recycle()
            }
            gifFrames.add(GifFrame(bitmapScaled, gifFrame.delay, gifFrame.time))
        }
        // Resumes at currentFrame; until the first swap fires, the sticker still shows the last
        // frame drawn.
        scheduleNextFrame()
        return GifImage(gifFrames, mGifImage.time)
    }

    fun scheduleNextFrame() {
        // Example: with 4 frames, currentFrame reaches 4 after the last swap and wraps to 0, so
        // the GIF loops endlessly.
        if (currentFrame < 0 || mGifImage.frames.size <= currentFrame) {
            currentFrame = 0
        }
        mGifImage.frames[currentFrame].let { frame ->
            handler.postDelayed({
                setStickerBitmap(frame.image)
                mOnInvalidateCallback()
                currentFrame++
                scheduleNextFrame()
            }, frame.delay.toLong())
        }
    }
}

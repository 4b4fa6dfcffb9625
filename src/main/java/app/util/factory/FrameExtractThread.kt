/*
 * Background thread that pulls frameCount evenly spaced thumbnails from a video between startTime
 * and endTime in milliseconds. Each frame is scaled to 28 dp wide and saved to a cache file with a
 * jpg extension. Its path and index are then posted to the handler as a VideoThumbInfo in a
 * message with what 0. Setting stopped ends the loop before the next frame, and the retriever is
 * released on every exit.
 */
package app.util.factory

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Message
import app.database.model.VideoThumbInfo
import app.di.AppHolder
import app.log.Logger
import app.net.StoragePaths
import com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px as getDimensionPx
import app.util.common.saveBitmapDefault
import java.io.File

class FrameExtractThread(
    private val handler: Handler,
    private val videoPath: String,
    private val startTime: Long,
    private val endTime: Long,
    private val frameCount: Int
) : Thread() {

    /**
     * Volatile so that a write from another thread is seen by the loop, which checks it once per
     * frame.
     */
    @Volatile
    var stopped = false

    /**
     * Returns the saved thumbnail path, or null when the retriever yields no frame at that time.
     */
    fun extractFrame(retriever: MediaMetadataRetriever, time: Long): String? {
        // getFrameAtTime takes microseconds, hence time * 1000. The height keeps the aspect ratio:
        // for a 1920x1080 frame and 84 px target width, 1080 / (1920 / 84) ≈ 47 px.
        retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            ?.let { frame ->
                val scaledFrame = Bitmap.createScaledBitmap(
                    frame,
                    getDimensionPx(AppHolder.app, 28),
                    (frame.height / (frame.width * 1.0f / getDimensionPx(
                        AppHolder.app,
                        28
                    ))).toInt(),
                    true
                )
                val framePath =
                    StoragePaths.createCacheFilePath(AppHolder.app, "video", "jpg")
                scaledFrame.saveBitmapDefault(File(framePath))
                if (!frame.isRecycled) frame.recycle()
                return framePath
            }
        return null
    }

    fun sendFrameMessage(frameData: String?, position: Int) {
        // A null path sends no message, so that position gets no thumbnail.
        frameData?.let {
            val message = handler.obtainMessage(0)
            message.obj = VideoThumbInfo(it, position)
            handler.sendMessage(message)
        }
    }

    override fun run() {
        val retriever = MediaMetadataRetriever()
        try {
        retriever.setDataSource(videoPath)

        val duration = endTime - startTime
        // Dividing by frameCount - 1 puts frames on both ends: 0 to 10000 ms with 6 frames gives
        // 2000 ms steps. A frameCount of 1 divides by zero, and the catch below logs it.
        val interval = duration / (frameCount - 1)

        for (i in 0 until frameCount) {
            if (stopped) {
                Logger.logInfo("ExtractFrame --------stop-->>>>>>>>>")
                break
            }

            val time = startTime + interval * i
            if (i == frameCount - 1) {
                // The last frame is taken 800 ms before the end when frames are more than a second apart
                if (interval > 1000) {
                    sendFrameMessage(extractFrame(retriever, endTime - 800), i)
                } else {
                    sendFrameMessage(extractFrame(retriever, endTime), i)
                }
            } else {
                sendFrameMessage(extractFrame(retriever, time), i)
            }
        }
        } catch (e: Exception) {
            Logger.logInfo("ExtractFrame --------failed-->>>>>>>>> ${e.message}")
        } finally {
            retriever.release()
        }
    }
}

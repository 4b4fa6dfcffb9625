package app.log

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import java.io.FileInputStream
import java.nio.ByteBuffer

object GifDecoder {

    /**
     * The name Java-style callers reach this object by.
     */
    val instance: GifDecoder
        get() = this

    /**
     * Reads the whole file into memory and returns null on any exception. Each frame's time is its
     * start offset: delays 100, 50 and 70 give times 0, 100 and 150.
     */
    fun decodeGif(context: Context, path: String, size: Int): GifImage? {
        return try {
            val file = FileInputStream(path)
            val data = ByteBuffer.wrap(file.readBytes())
            val glide = Glide.get(context)
            val bitmapProvider = GifBitmapProvider(glide.bitmapPool, glide.arrayPool)
            val header = GifHeaderParser().setData(data).parseHeader()
            val decoder =
                StandardGifDecoder(bitmapProvider, header, data, size)

            val frameCount = decoder.frameCount
            decoder.advance()
            val frames = mutableListOf<GifFrame>()
            var timeline = 0L
            var prevTimeline = 0L
            repeat(frameCount) {
                val image = decoder.nextFrame
                val delay = decoder.nextDelay
                // A null image is skipped without moving the timeline, so its delay is not
                // counted.
                if (image != null) {
                    frames.add(GifFrame(image, delay, timeline))
                    prevTimeline = timeline
                    timeline += delay
                }
                decoder.advance()
            }
            file.close()

            // The image time is the start of the last frame, not the sum of all delays; in the
            // example above it is 150.
            val result = GifImage(frames, prevTimeline)
            logInfo("[wtf] decode gif $result")
            result
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Гифка в виде списка фреймов
     */
    data class GifImage(
        val frames: List<GifFrame>,
        val time: Long
    ) {
        /**
         * Frames that are already recycled are skipped, so calling this twice has no further
         * effect.
         */
        fun recycle() {
            frames.forEach {
                if (!it.image.isRecycled) {
                    it.image.recycle()
                }
            }
        }
    }

    /**
     * Фрейм гифки
     */
    data class GifFrame(
        val image: Bitmap,
        val delay: Int,
        val time: Long
    )

    /**
     * Склейка гифок в одну
     */
    fun mergeGifs(width: Int, height: Int, gifs: List<GifImage>, duration: Long): GifImage {
        logInfo("[wtf] gif merge start")
        val resultFrames = mutableListOf<GifFrame>()

        // Текущий фрейм из каждой гифки
        // Изначально ставим всем 0 фрейм
        val lastFrameTimes = IntArray(gifs.size) { 0 }

        logInfo("[wtf] merge width $width height $height duration $duration")
        gifs.forEach {
            logInfo("[wtf] merge image $it")
        }

        // Формируем таймлайну из общего списка и удаления дублей
        // Проходим по всем фреймам и записываем время [GifFrame.time] в список один за другим
        // [GifFrame.time] - в милисекундах
        val timeline = gifs
            .flatMap { it.frames }
            .map { it.time }
            .toSet()
            .sorted()

        /**
         * toSet drops duplicate times and sorted puts the rest in ascending order.
         */
        logInfo("[wtf] timeline $timeline")

        // Проходимся по таймлайне и для каждого момента рисуем новый фрейм из текущих фреймов всех гифок
        // secondTimeTimeline - следующее время на таймлайне (для последнего - текущее)
        timeline.forEachIndexed { i, firstTimeTimeline ->
            val secondTimeTimeline = timeline.getOrNull(i + 1) ?: firstTimeTimeline
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // Every merged frame takes its density from the first frame of the first gif. Each gif
            // needs at least one frame, or the indexing throws.
            bitmap.density = gifs[0].frames[0].image.density
            val canvas = Canvas(bitmap)

            // firstTimeTimeline - текущее время (начало) на таймлайне
            // frameIdx - фрейм для перерисовки в списке
            // gif - текущий gif
            gifs.forEachIndexed { gifIdx, gif ->
                val frameIdx = lastFrameTimes[gifIdx]
                val frame = gif.frames[frameIdx]

                // Перемещаемся по фреймам в списке до тех пор пока текущий фрейм станет больше
                //  текущего интервала [firstTimeTimeline]
                if (frame.time <= firstTimeTimeline) {
                    // Gifs are drawn in list order, so later gifs cover earlier ones.
                    canvas.drawBitmap(frame.image, 0f, 0f, null)
                    // After its last frame a gif wraps back to frame 0, so shorter gifs repeat
                    // within the merge.
                    lastFrameTimes[gifIdx] = if (frameIdx == gif.frames.size - 1) 0 else frameIdx + 1
                }
                // Если мы перешли интервал [firstTimeTimeline] (firstTimeTimeline меньше чем time) но ещйе не
                //  добрались до интервалаа [secondTimeTimeline] (в котором записываем результат)
                //  то будем использовать предыдущий фрейм, чтобы не потерять его
                else if (frame.time > firstTimeTimeline) {
                    // Before the first advance, the index -1 is clamped to frame 0.
                    val i = (frameIdx - 1).coerceAtLeast(0)
                    canvas.drawBitmap(gif.frames[i].image, 0f, 0f, null)
                }
            }

            // The delay is the gap to the next timeline point, so the last frame gets a delay of
            // 0.
            resultFrames.add(GifFrame(bitmap, (secondTimeTimeline - firstTimeTimeline).toInt(), firstTimeTimeline))
        }

        /**
         * The total time comes from the caller's duration and is not derived from the frames.
         */
        val result = GifImage(resultFrames, duration)
        logInfo("[wtf] merge result $result")
        return result
    }

}

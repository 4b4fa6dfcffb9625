/*
 * Cuts a time range out of an mp4 without re-encoding, and builds looping players. The async entry
 * points run cut on the IO dispatcher and return a Deferred holding the new path, or null on
 * failure. cut gives each track (video first, then audio) its own MediaExtractor and registers it
 * with one MediaMuxer. It seeks every track to the key frame at or before the start, copies
 * samples up to the end time and shifts their timestamps so the output starts at zero. The share
 * variant checks the duration first so that short clips are not copied. createPlayer uses no
 * instance state.
 */
package app.util.factory

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import androidx.lifecycle.ViewModel
import app.log.Logger
import app.net.StoragePaths
import app.util.common.selectTrack
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import java.io.File
import java.nio.ByteBuffer

/**
 * Video helpers shared by the camera, the video editor and sharing: cutting a time range out of
 * an mp4 without re-encoding (the samples of the range are copied by MediaExtractor/MediaMuxer,
 * the video starting on the key frame at or before the start) and building a looping player.
 */
class VideoProcessor(private val context: Context) : ViewModel() {

    /** Copies startMs..endMs of path into a new cache mp4; null when that fails. */
    fun cutVideoAsync(path: String, startMs: Long, endMs: Long): Deferred<String?> =
        GlobalScope.async(Dispatchers.IO) { cut(path, startMs, endMs) }

    /** The video editor's range clip (ms). */
    fun clipVideoAsync(path: String, startMs: Long, endMs: Long): Deferred<String?> =
        cutVideoAsync(path, startMs, endMs)

    /** Keeps at most the first MAX_SHARE_DURATION ms (for sharing); a shorter video is returned as it is. */
    fun clipVideoAsync(path: String): Deferred<String?> = GlobalScope.async(Dispatchers.IO) {
        // durationOf gives 0 when the length can't be read, and 0 is outside
        // 1..MAX_SHARE_DURATION, so an unreadable length also goes to cut.
        val duration = durationOf(path)
        // Example: a 12 000 ms clip comes back as the same path with nothing copied. A 45 000 ms
        // clip becomes a new file holding 0..30 000 ms.
        if (duration in 1..MAX_SHARE_DURATION) path else cut(path, 0L, MAX_SHARE_DURATION)
    }

    /**
     * Reads the container duration in milliseconds from metadata. Any exception, missing key or
     * non-numeric value yields 0 instead of failing.
     */
    private fun durationOf(path: String): Long = try {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(path)
        val value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        retriever.release()
        value?.toLongOrNull() ?: 0L
    } catch (e: Exception) {
        0L
    }

    /**
     * Returns the output path on success and null on any failure, deleting a partial file. startMs
     * and endMs are milliseconds and are converted to microseconds for the extractor.
     */
    @SuppressLint("WrongConstant")
    private fun cut(path: String, startMs: Long, endMs: Long): String? {
        // An empty or inverted range, such as 5000..5000, returns null before any file is created.
        if (!File(path).exists() || endMs <= startMs) return null
        val output = StoragePaths.createCacheFilePath(context, "video", "mp4")
        // The parent directory is created so the muxer can open the file there.
        File(output).parentFile?.mkdirs()
        var muxer: MediaMuxer? = null
        // These are declared outside the try so finally can release whatever was opened, even when
        // a later step throws.
        val extractors = ArrayList<MediaExtractor>()
        try {
            val m = MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            muxer = m
            val tracks = ArrayList<Triple<MediaExtractor, Int, Int>>()
            // The video track is added first, so it comes first in tracks and sets the time base
            // below. A separate extractor per track lets each track seek and advance on its own.
            for (audio in listOf(false, true)) {
                val extractor = MediaExtractor()
                extractor.setDataSource(path)
                val index = selectTrack(extractor, audio)
                // When a file lacks this kind of track, such as a video with no audio, the track
                // is skipped. Its extractor never joins extractors, so it is released here.
                if (index < 0) {
                    extractor.release()
                    continue
                }
                extractors.add(extractor)
                extractor.selectTrack(index)
                val format = extractor.getTrackFormat(index)
                // All muxer tracks must be added before start. The triple keeps the extractor, its
                // source track and the muxer's track index together.
                tracks.add(Triple(extractor, index, m.addTrack(format)))
            }
            // With neither audio nor video there is nothing to write. The muxer was never started.
            if (tracks.isEmpty()) return null
            // The rotation is copied as an orientation hint, which the muxer accepts only before
            // start, so a rotated recording still displays upright.
            MediaMetadataRetriever().apply {
                setDataSource(path)
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toIntOrNull()
                    ?.let { m.setOrientationHint(it) }
                release()
            }
            m.start()
            // A single 4 MiB buffer is reused for every sample. A larger sample makes
            // readSampleData throw, which ends in the catch.
            val buffer = ByteBuffer.allocate(4 * 1024 * 1024)
            val info = MediaCodec.BufferInfo()
            // -1 means the base is not set yet. Only the first track sets it.
            var base = -1L
            for ((extractor, _, muxerTrack) in tracks) {
                // SEEK_TO_PREVIOUS_SYNC lands on the key frame at or before the start, so the
                // video decodes from its first frame.
                extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                // Example: startMs 5000 with key frames at 4.0 s and 6.0 s lands at 4 000 000 µs.
                // base becomes 4 000 000, and a sample at 4 500 000 is written at 500 000.
                // sampleTime is -1 when no sample is left, hence the floor of 0.
                if (base < 0) base = extractor.sampleTime.coerceAtLeast(0L)
                while (true) {
                    val size = extractor.readSampleData(buffer, 0)
                    if (size < 0) break
                    val time = extractor.sampleTime
                    // Stops at the first sample past the end. For example, endMs 10 000 keeps
                    // samples up to 10 000 000 µs. The sample that stops the loop was read but not
                    // written.
                    if (time > endMs * 1000) break
                    // Samples of the later track that fall before the video's base are dropped.
                    // This keeps output timestamps non-negative and gives both tracks the same
                    // zero.
                    if (time < base) {
                        extractor.advance()
                        continue
                    }
                    info.offset = 0
                    info.size = size
                    info.presentationTimeUs = time - base
                    // The extractor's flags carry the key-frame marking into the muxer.
                    info.flags = extractor.sampleFlags
                    m.writeSampleData(muxerTrack, buffer, info)
                    extractor.advance()
                }
            }
            // stop finalizes the mp4. The path is returned only after it succeeds.
            m.stop()
            return output
        } catch (e: Exception) {
            Logger.logError("cut video failed ${e.message}")
            File(output).delete()
            return null
        } finally {
            // release has its own guard so that a failure there cannot stop the extractors from
            // being released.
            try {
                muxer?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            extractors.forEach { it.release() }
        }
    }

    companion object {
        /**
         * 30 seconds, in milliseconds: the length limit for a share clip.
         */
        const val MAX_SHARE_DURATION = 30 * 1000L

        /** A player that loops the video at url (a file path, file://, or rawresource:///id). */
        @JvmStatic
        fun createPlayer(context: Context, url: String): SimpleExoPlayer {
            val uri = if (url.startsWith("/")) Uri.fromFile(File(url)) else Uri.parse(url)
            val source = ExtractorMediaSource.Factory(DefaultDataSourceFactory(context, "meowcam"))
                .createMediaSource(uri)
            val player = ExoPlayerFactory.newSimpleInstance(
                DefaultRenderersFactory(context, 1),
                DefaultTrackSelector(AdaptiveTrackSelection.Factory(DefaultBandwidthMeter()))
            )
            // REPEAT_MODE_ONE replays the single item endlessly, and playWhenReady starts playback
            // once enough is buffered.
            player.repeatMode = Player.REPEAT_MODE_ONE
            player.playWhenReady = true
            // The player is prepared without resetting position or state. It is not stored here,
            // so the caller owns it and must release it.
            player.prepare(source, false, false)
            return player
        }
    }
}

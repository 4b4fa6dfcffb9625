/*
 * Wraps a MediaMetadataRetriever that is bound to an existing video file at construction, then
 * reads height, width and duration from its metadata. The constructor throws RuntimeException for
 * an empty path or a missing file. The getters return -1 for a missing width or height and 0 for a
 * missing duration.
 */
package app.util.factory

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import java.io.File

class VideoMetadataReader(path: String) {
    val retriever = MediaMetadataRetriever()

    init {
        if (TextUtils.isEmpty(path)) {
            throw RuntimeException("path must be not null !")
        } else {
            val file = File(path)
            if (file.exists()) {
                retriever.setDataSource(file.absolutePath)
            } else {
                throw RuntimeException("path file not exists !")
            }
        }
    }

    fun getVideoHeight(): Int {
        val hString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        return if (!TextUtils.isEmpty(hString)) {
            // toInt throws NumberFormatException if the metadata text is not a plain integer.
            hString!!.toInt()
        } else {
            -1
        }
    }

    fun getDuration(): Long {
        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        return if (TextUtils.isEmpty(duration)) {
            0L
        } else duration!!.toLong()
    }

    fun getVideoWidth(): Int {
        val wString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        return if (!TextUtils.isEmpty(wString)) {
            wString!!.toInt()
        } else -1
    }
}

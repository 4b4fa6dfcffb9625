/*
 * Reads a single Video from nullable JSON text using fromJson.
 */
package app.db.dao

import app.util.common.fromJson
import com.netease.meowcam.model.Video

object VideoParser {

    @JvmStatic
    fun parseVideo(videoJson: String?): Video? {
        return videoJson.fromJson(Video::class.java)
    }
}

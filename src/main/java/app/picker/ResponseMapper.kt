/*
 * Turns an upload response into a Media. The first value of the signature header becomes its id,
 * and the UTF-8 body becomes its server URL.
 */
package app.picker

import com.netease.meowcam.model.Media

object ResponseMapper {
    // returns null when the response carries no signature header
    fun toMedia(response: UploadResponse, timeMills: Long, cls: Int, width: Int = 1, height: Int = 0, duration: Int = 0): Media? {
        val filePid = response.headers["X-Ntes-Signature"]?.get(0) ?: return null
        val serverUrl = response.data.toString(Charsets.UTF_8)

        return Media(filePid, serverUrl, cls, timeMills, width, height, duration)
    }
}

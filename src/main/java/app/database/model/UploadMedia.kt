/*
 * Describes media to upload: paths is required and every other field has a default.
 */
package app.database.model

import com.netease.meowcam.model.Media

data class UploadMedia(
    val catIds:List<String> = emptyList(),
    val date: String="",
    var content: String = "",
    val paths: List<String>,
    val mediaType: Int= 1,
    val crateTime:Long = 0L,
    var uploadTag:String="",
    var extraMsg:String?="",
    var videoWidth:Int =0,
    var videoHeight:Int = 0
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it, and each instance
     * starts with an empty map.
     */
    val mediaCache = HashMap<String, Media>()


}

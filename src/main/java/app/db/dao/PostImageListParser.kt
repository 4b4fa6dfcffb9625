/*
 * Hands the nullable JSON string to fromJsonList to build a list of PostImage.
 */
package app.db.dao

import app.util.common.fromJsonList
import com.netease.meowcam.model.PostImage

object PostImageListParser {
    @JvmStatic
    fun parsePostImageList(postImageListJson: String?): List<PostImage>? {
        return postImageListJson.fromJsonList(PostImage::class.java)
    }
}

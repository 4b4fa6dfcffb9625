/*
 * Builds a list of Post from nullable JSON text through fromJsonList.
 */
package app.db.dao

import app.util.common.fromJsonList
import com.netease.meowcam.model.Post

object PostListParser {

    @JvmStatic
    fun parsePostList(postListJson: String?): List<Post>? {
        return postListJson.fromJsonList(Post::class.java)
    }
}

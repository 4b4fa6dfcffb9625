/*
 * Passes the nullable JSON string to fromJsonList to build a list of Comment.
 */
package app.db.dao

import app.util.common.fromJsonList
import com.netease.meowcam.model.Comment

object CommentListParser {

    @JvmStatic
    fun parseCommentList(commentListJson : String?): List<Comment>? {
        return commentListJson.fromJsonList(Comment::class.java)
    }
}

package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 帖子的一页评论和热评
 */
@JsonClass(generateAdapter = true)
data class CommentList(
    @Json(name = "comments") val comments: List<Comment> = emptyList(),
    @Json(name = "hot_comments") val hotComments: List<Comment>? = null,
    @Json(name = "total") val total: Int = 0
) {
    /** 同 comments */
    val list: List<Comment>
        get() = comments
}

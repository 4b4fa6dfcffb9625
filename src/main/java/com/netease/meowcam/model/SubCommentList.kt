package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 帖子评论的一页回复和所属的一级评论
 */
@JsonClass(generateAdapter = true)
data class SubCommentList(
    @Json(name = "comments") val comments: List<Comment> = emptyList(),
    @Json(name = "parent_comment") val parentComment: Comment? = null,
    @Json(name = "total") val total: Int = 0
)

package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 动态评论的一页回复和所属的一级评论
 */
@JsonClass(generateAdapter = true)
data class MomentSubCommentList(
    @Json(name = "comments") val comments: List<MomentComment> = emptyList(),
    @Json(name = "parent_comment") val parentComment: MomentComment? = null,
    @Json(name = "total") val total: Int = 0
)

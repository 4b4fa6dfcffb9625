package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 评论点赞后的点赞数
 */
@JsonClass(generateAdapter = true)
data class CommentState(
    @Json(name = "count") val count: Int = 0
)

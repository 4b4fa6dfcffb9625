package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 动态的一页评论
 */
@JsonClass(generateAdapter = true)
data class MomentCommentList(
    @Json(name = "list") val list: List<MomentComment> = emptyList(),
    @Json(name = "total") val total: Int = 0
)

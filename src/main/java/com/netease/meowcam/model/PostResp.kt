package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 帖子详情
 */
@JsonClass(generateAdapter = true)
data class PostResp(
    @Json(name = "post") val post: Post? = null
)

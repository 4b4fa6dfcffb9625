package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 意见反馈的 token
 */
@JsonClass(generateAdapter = true)
data class FeedbackToken(
    @Json(name = "token") val token: String
)

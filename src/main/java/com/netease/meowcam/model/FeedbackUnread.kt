package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 意见反馈未读回复数
 */
@JsonClass(generateAdapter = true)
data class FeedbackUnread(
    @Json(name = "count") val count: Int = 0
)

package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 自定义消息：type 1 为官方通知，body 为消息内容的 JSON
 */
@JsonClass(generateAdapter = true)
data class CustomMessage(
    @Json(name = "type") val type: Int,
    @Json(name = "body") val body: String? = null
)

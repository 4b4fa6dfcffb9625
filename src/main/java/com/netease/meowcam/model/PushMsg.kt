package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推送消息
 */
@JsonClass(generateAdapter = true)
data class PushMsg(
    @Json(name = "type") val type: Int,
    @Json(name = "push_id") val pushId: Long,
    @Json(name = "title") val title: String,
    @Json(name = "content") val content: String,
    @Json(name = "link_type") val linkType: Int,
    @Json(name = "link") val link: String?,
    @Json(name = "cover") val cover: String?
)

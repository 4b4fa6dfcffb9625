package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 正文里的一段：从 start 起 length 个字符，点击打开 uri；type 为样式
 */
@JsonClass(generateAdapter = true)
data class OfficialNoticeEntity(
    @Json(name = "type") val type: Int = 0,
    @Json(name = "start") val start: Int,
    @Json(name = "length") val length: Int,
    @Json(name = "uri") val uri: String? = null
)

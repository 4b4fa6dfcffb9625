package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 通知正文和其中的片段（用户名等）
 */
@JsonClass(generateAdapter = true)
data class NoticeContent(
    @Json(name = "text") val text: String = "",
    @Json(name = "entities") val entities: List<OfficialNoticeEntity> = emptyList()
)

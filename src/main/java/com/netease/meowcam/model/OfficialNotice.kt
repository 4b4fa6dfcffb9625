package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 官方通知：标题、正文和正文里可点击的片段
 */
@JsonClass(generateAdapter = true)
data class OfficialNotice(
    @Json(name = "title") val title: String? = null,
    @Json(name = "content") val content: String = "",
    @Json(name = "entities") val entities: List<OfficialNoticeEntity> = emptyList()
) {
    /** 正文，同 content */
    val text: String
        get() = content
}

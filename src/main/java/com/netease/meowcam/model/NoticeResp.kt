package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 通知列表
 */
@JsonClass(generateAdapter = true)
data class NoticeResp(
    @Json(name = "notices") val notices: List<Notice> = emptyList()
)

package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 用户发过的帖子（通知的形式）
 */
@JsonClass(generateAdapter = true)
data class PostNoticeResp(
    @Json(name = "notices") val notices: List<Notice> = emptyList()
)

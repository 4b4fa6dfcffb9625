package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 表情分类
 */
@JsonClass(generateAdapter = true)
data class EmojiTag(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "order") val order: Int = 0
)

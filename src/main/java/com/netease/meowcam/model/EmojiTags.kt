package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 表情分类列表
 */
@JsonClass(generateAdapter = true)
data class EmojiTags(
    @Json(name = "tags") val tags: List<EmojiTag> = emptyList()
)

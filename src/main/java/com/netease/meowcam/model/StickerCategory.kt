package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 贴纸分类；hasUpdate 表示有新贴纸
 */
@JsonClass(generateAdapter = true)
data class StickerCategory(
    @Json(name = "name") val name: String,
    @Json(name = "id") val id: Int,
    @Json(name = "idx") val idx: Int,
    @Json(name = "stickers") val stickerList: List<Sticker> = emptyList(),
    @Json(name = "has_update") var hasUpdate: Boolean = false
)

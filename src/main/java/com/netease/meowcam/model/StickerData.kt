package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 贴纸分类数据
 */
@JsonClass(generateAdapter = true)
data class StickerData(
    @Json(name = "categories") val categories: List<StickerCategory> = emptyList()
)

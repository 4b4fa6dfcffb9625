package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 最近使用的贴纸
 */
@JsonClass(generateAdapter = true)
data class StickerRecentData(
    @Json(name = "stickers") val stickers: List<Sticker> = emptyList()
) {
    /** 同 stickers */
    val stickerList: List<Sticker>
        get() = stickers
}

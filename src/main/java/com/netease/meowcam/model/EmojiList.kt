package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 某一分类下的一页表情
 */
@JsonClass(generateAdapter = true)
data class EmojiList(
    @Json(name = "emojis") val emojis: List<Emoji> = emptyList(),
    @Json(name = "total") val total: Int = 0
) {
    /** 同 emojis */
    val list: List<Emoji>
        get() = emojis
}

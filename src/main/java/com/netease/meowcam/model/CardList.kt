package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 首页卡片列表
 */
@JsonClass(generateAdapter = true)
data class CardList(
    @Json(name = "cards") val cards: List<Card> = emptyList()
)

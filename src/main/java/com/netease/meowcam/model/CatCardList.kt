package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 今日卡片
 * index 当前显示的下标，updateTime 上次切换的时间（毫秒），date 这份数据的日期（毫秒）
 */
@JsonClass(generateAdapter = true)
data class CatCardList(
    @Json(name = "cards") val cards: List<CatCard> = emptyList(),
    @Json(name = "index") var index: Int = 0,
    @Json(name = "update_time") var updateTime: Long = 0,
    @Json(name = "date") val date: Long = 0
)

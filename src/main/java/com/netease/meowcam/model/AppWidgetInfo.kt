package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 小组件轮播的照片
 * index 当前显示的下标（-1 表示还没显示过），lastUpdate 上次切换的时间（毫秒）
 * timestamp 这份数据获取的时间（毫秒）
 */
@JsonClass(generateAdapter = true)
data class AppWidgetInfo(
    @Json(name = "photos") val photos: List<PetPhoto> = emptyList(),
    @Json(name = "index") var index: Int = -1,
    @Json(name = "last_update") var lastUpdate: Long = 0,
    @Json(name = "timestamp") val timestamp: Long = 0
)

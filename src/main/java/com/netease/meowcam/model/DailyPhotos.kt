package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 某一天的照片
 */
@JsonClass(generateAdapter = true)
data class DailyPhotos(
    @Json(name = "photos") val photos: List<TimelinePhoto> = emptyList(),
    @Json(name = "total") val total: Int = 0
)

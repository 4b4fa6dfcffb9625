package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 宠物时间线上的一页动态
 */
@JsonClass(generateAdapter = true)
data class Timeline(
    @Json(name = "moments") val moments: List<TimelineMoment> = emptyList()
)

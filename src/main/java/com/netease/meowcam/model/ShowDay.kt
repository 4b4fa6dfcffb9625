package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 整理相册引导：上次显示时间和显示次数
 */
@JsonClass(generateAdapter = true)
data class ShowDay(
    @Json(name = "time") val time: Long,
    @Json(name = "count") val count: Int
)

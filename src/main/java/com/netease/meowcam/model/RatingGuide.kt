package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 评分引导的触发次数
 */
@JsonClass(generateAdapter = true)
data class RatingGuide(
    @Json(name = "open_cnt_threshold") val openCntThreshold: Int = 0,
    @Json(name = "save_cnt_threshold") val saveCntThreshold: Int = 0
)

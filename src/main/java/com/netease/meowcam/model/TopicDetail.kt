package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 话题详情
 */
@JsonClass(generateAdapter = true)
data class TopicDetail(
    @Json(name = "topic") val topic: Topic
)

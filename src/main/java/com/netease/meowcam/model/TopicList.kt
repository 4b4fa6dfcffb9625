package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 话题列表
 */
@JsonClass(generateAdapter = true)
data class TopicList(
    @Json(name = "topics") val topics: List<Topic> = emptyList()
)

package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 随机推荐的一组话题和话题总数
 */
@JsonClass(generateAdapter = true)
data class RandomRecTopic(
    @Json(name = "topics") val topics: List<Topic> = emptyList(),
    @Json(name = "total_count") val totalCount: Int = 0
)

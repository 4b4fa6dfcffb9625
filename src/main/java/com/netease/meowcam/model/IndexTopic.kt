package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 社区首页：活动话题、推荐话题和推荐帖子
 */
@JsonClass(generateAdapter = true)
data class IndexTopic(
    @Json(name = "action_topics") val actionTopics: List<Topic> = emptyList(),
    @Json(name = "rec_topics") val recTopics: List<Topic> = emptyList(),
    @Json(name = "posts") val posts: List<Post> = emptyList()
)

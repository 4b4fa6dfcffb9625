package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 发帖结果：新帖子id、所在话题id和帖子
 */
@JsonClass(generateAdapter = true)
data class AddPostResp(
    @Json(name = "post_id") val postId: String? = null,
    @Json(name = "topic_id") val topicId: String? = null,
    @Json(name = "post") val post: Post? = null
)

package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 一页帖子
 */
@JsonClass(generateAdapter = true)
data class PostList(
    @Json(name = "posts") val posts: List<Post> = emptyList()
)

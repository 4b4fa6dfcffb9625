package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推荐帖子
 */
@JsonClass(generateAdapter = true)
data class RecPostList(
    @Json(name = "posts") val posts: List<Post> = emptyList()
)

package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 关注的用户列表
 */
@JsonClass(generateAdapter = true)
data class FollowingList(
    @Json(name = "users") val users: List<User> = emptyList(),
    @Json(name = "total") val total: Int = 0
)

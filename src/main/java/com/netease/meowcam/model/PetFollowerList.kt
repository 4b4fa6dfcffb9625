package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 宠物的关注者列表
 */
@JsonClass(generateAdapter = true)
data class PetFollowerList(
    @Json(name = "followers") val followers: List<PetFollower> = emptyList(),
    @Json(name = "total") val total: Int = 0
)

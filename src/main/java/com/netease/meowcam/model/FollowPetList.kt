package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 关注的宠物列表
 */
@JsonClass(generateAdapter = true)
data class FollowPetList(
    @Json(name = "list") val list: List<FollowPetInfo> = emptyList()
)

package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 关注宠物的状态：0 未关注，1 已关注，2 等待主人同意
 */
@JsonClass(generateAdapter = true)
data class FollowStatus(
    @Json(name = "pet_id") val petId: String? = null,
    @Json(name = "status") val status: Int = 0,
    @Json(name = "follow_num") val followNum: Int = 0
)

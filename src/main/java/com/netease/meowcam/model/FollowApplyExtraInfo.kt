package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 关注申请的附加信息：新增关注数
 */
@JsonClass(generateAdapter = true)
data class FollowApplyExtraInfo(
    @Json(name = "count") val count: Int = 0
)

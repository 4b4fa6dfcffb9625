package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 未读通知数和关注申请数
 */
@JsonClass(generateAdapter = true)
data class NotificationUnreadResp(
    @Json(name = "count") val count: Int = 0,
    @Json(name = "follow_apply_count") val followApplyCount: Int = 0
)

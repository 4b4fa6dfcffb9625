package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 关注申请和通知列表
 */
@JsonClass(generateAdapter = true)
data class FollowApplyList(
    @Json(name = "items") val items: List<FollowApply> = emptyList(),
    @Json(name = "total") val total: Int = 0
) {
    /** 同 items */
    val list: List<FollowApply>
        get() = items
}

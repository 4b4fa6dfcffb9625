package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 动态的点赞评论状态
 */
@JsonClass(generateAdapter = true)
data class MomentStateResp(
    @Json(name = "moment_state") val momentState: MomentState? = null
)

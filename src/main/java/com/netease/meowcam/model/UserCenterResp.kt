package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 用户中心
 */
@JsonClass(generateAdapter = true)
data class UserCenterResp(
    @Json(name = "user_center") val userCenter: UserCenter? = null
)

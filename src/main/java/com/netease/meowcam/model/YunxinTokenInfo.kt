package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 云信登录账号和 token
 */
@JsonClass(generateAdapter = true)
data class YunxinTokenInfo(
    @Json(name = "account_id") val accountId: String,
    @Json(name = "token") val token: String
)

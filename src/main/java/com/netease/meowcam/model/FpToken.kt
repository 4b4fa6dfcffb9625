package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 文件上传的 token
 */
@JsonClass(generateAdapter = true)
data class FpToken(
    @Json(name = "token") val token: String
)

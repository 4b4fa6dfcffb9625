package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 景深图（base64 编码的图片）
 */
@JsonClass(generateAdapter = true)
data class MeituDepth(
    @Json(name = "image") val image: String? = null
)

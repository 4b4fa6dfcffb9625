package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 启动页 banner
 */
@JsonClass(generateAdapter = true)
data class LaunchScreenData(
    @Json(name = "banners") val banners: List<LaunchScreenBanner> = emptyList()
)

package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 版本配置
 */
@JsonClass(generateAdapter = true)
data class VersionConfig(
    @Json(name = "update_config") val updateConfig: UpdateConfig? = null
)

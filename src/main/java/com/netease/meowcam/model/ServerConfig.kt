package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 服务端配置：开关、评分引导、群二维码和版本信息
 */
@JsonClass(generateAdapter = true)
data class ServerConfig(
    @Json(name = "switches") val switches: Switch? = null,
    @Json(name = "rating_guide") val ratingGuide: RatingGuide? = null,
    @Json(name = "group_qr_code_url") val groupQrCodeUrl: String? = null,
    @Json(name = "version_config") val versionConfig: VersionConfig? = null
)

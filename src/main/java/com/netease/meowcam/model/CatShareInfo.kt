package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 宠物分享信息
 */
@JsonClass(generateAdapter = true)
data class CatShareInfo(
    @Json(name = "share_info") val shareInfo: ShareInfo? = null
)

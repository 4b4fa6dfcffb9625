package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**贴图
 *
 */

@JsonClass(generateAdapter = true)
data class Sticker(
    @Json(name = "name") val name: String,
    @Json(name = "resource") val resourceUrl: String,
    @Json(name = "thumb") val thumbUrl: String?,
    @Json(name = "intro") val intro: String?,
    @Json(name = "id") val id: Int,
    @Json(name = "idx") val idx: Int,
    @Json(name = "category") var category: String?,
    //贴纸是否已缓存
    @Json(name = "cached") var cached: Boolean = false
)

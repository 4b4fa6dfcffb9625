package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 小组件展示的照片
 */
@JsonClass(generateAdapter = true)
data class PetPhoto(
    @Json(name = "id") val id: String,
    @Json(name = "url") val url: String,
    @Json(name = "desc") val desc: String? = null,
    @Json(name = "content") val content: String? = null
)

package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 猫咪品种；index 为拼音首字母
 */
@JsonClass(generateAdapter = true)
data class Breed(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "index") val index: String = ""
)

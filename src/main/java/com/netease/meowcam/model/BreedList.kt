package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 品种列表
 */
@JsonClass(generateAdapter = true)
data class BreedList(
    @Json(name = "breeds") val breeds: List<Breed> = emptyList()
)

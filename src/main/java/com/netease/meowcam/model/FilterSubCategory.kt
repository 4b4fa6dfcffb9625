package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 滤镜子分类
 */
@JsonClass(generateAdapter = true)
data class FilterSubCategory(
    @Json(name = "name") val name: String,
    @Json(name = "id") val id: Int,
    @Json(name = "order") val order: Int = 0,
    @Json(name = "filters") val filters: List<Filter> = emptyList()
)

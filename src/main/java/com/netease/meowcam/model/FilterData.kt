package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 滤镜分类数据：首页滤镜和合影滤镜
 */
@JsonClass(generateAdapter = true)
data class FilterData(
    @Json(name = "home_filters") val homeFilters: List<FilterCategory> = emptyList(),
    @Json(name = "group_capture_filters") val groupCaptureFilters: List<FilterCategory> = emptyList()
) {
    /** 首页滤镜，同 homeFilters */
    val categories: List<FilterCategory>
        get() = homeFilters

    /** 合影滤镜，同 groupCaptureFilters */
    val otherCategories: List<FilterCategory>
        get() = groupCaptureFilters
}

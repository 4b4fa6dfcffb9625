package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * banner 列表
 */
@JsonClass(generateAdapter = true)
data class BannerList(
    @Json(name = "items") val items: List<Banner> = emptyList()
) {
    /** 同 items */
    val banners: List<Banner>
        get() = items
}

/*
 * Describes one launch-screen banner, decoded from snake_case JSON keys by a Moshi-generated
 * adapter.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only pageTitle, title and id may be null; the other keys must be present, and linkType can still
 * be changed after decoding.
 */
@JsonClass(generateAdapter = true)
data class LaunchScreenBanner(
    @Json(name = "page_title")
    val pageTitle: String?,
    @Json(name = "img")
    val img: String,
    @Json(name = "title")
    val title: String?,
    @Json(name = "link")
    val link: String,
    @Json(name = "msg")
    val msg: String,
    @Json(name = "img_extra")
    val imgExtra: String,
    @Json(name = "link_type")
    var linkType: Int,
    @Json(name = "id")
    val id: Int?,
    @Json(name = "show_type")
    val showType: Int,
)

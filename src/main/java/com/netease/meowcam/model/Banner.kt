/*
 * Moshi codegen maps a banner JSON object onto this class; img and page_title may be null, the
 * other fields are required, and both click flags stay mutable.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Banner(
    @Json(name = "link")
    val link: String,
    @Json(name = "id")
    val id: Int,
    @Json(name = "img")
    val img: String?,
    @Json(name = "title")
    val title: String,
    @Json(name = "page_title")
    val pageTitle: String?,
    @Json(name = "isClicked")
    var isClicked: Boolean,
    @Json(name = "isSettingClicked")
    var isSettingClicked: Boolean,
    @Json(name = "type")
    val type: Int
)

/*
 * Pairs a required ratio string with a required image string from JSON.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilterFrame(
    @Json(name = "ratio") val ratio: String,
    @Json(name = "image") val image: String
)

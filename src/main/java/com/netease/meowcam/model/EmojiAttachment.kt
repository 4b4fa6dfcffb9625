/*
 * Holds one placed overlay item read from JSON: a type code, width, height, position and angle,
 * plus optional file name, text and text styling fields.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmojiAttachment(
    @Json(name = "type") val type: Int,
    @Json(name = "w") val w: Float,
    @Json(name = "h") val h: Float,
    @Json(name = "x") val x: Float,
    @Json(name = "y") val y: Float,
    @Json(name = "angle") val angle: Float,
    @Json(name = "name") val fileName: String? = null,
    @Json(name = "text") val text: String? = null,
    @Json(name = "fontsize") val fontSize: Int? = null,
    @Json(name = "bold") val bold: Boolean? = null,
    @Json(name = "color") val color: String? = null,
    @Json(name = "border") val border: Boolean? = null,
    @Json(name = "bordercolor") val borderColor: String? = null,
    @Json(name = "alignment") val alignment: Int? = null,
    @Json(name = "fontname") val fontName: String? = null
)

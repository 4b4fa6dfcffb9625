/*
 * Holds one pet card that Moshi reads from JSON keys such as pet_id and pet_name, with petId and
 * petName returning the same values as id and name.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * id, type, name and idx have no defaults, so the generated adapter rejects JSON lacking them,
 * while absent optional fields become null.
 */
@JsonClass(generateAdapter = true)
data class CatCard(
    @Json(name = "pet_id") val id: String,
    @Json(name = "type") val type: Int,
    @Json(name = "pet_name") val name: String,
    @Json(name = "title") val title: String? = null,
    @Json(name = "bottom_title") val bottomTitle: String? = null,
    @Json(name = "bottom_subtitle") val bottomSubTitle: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "idx") val idx: Int
) {
    /** 宠物id，同 id */
    val petId: String
        get() = id

    /** 宠物名字，同 name */
    val petName: String
        get() = name
}

/*
 * Avatar and nickname decoded from JSON by a Moshi-generated adapter; both are non-null.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadUser(@Json(name = "avatar") val avatar: String, @Json(name = "nickname") val nickname: String)

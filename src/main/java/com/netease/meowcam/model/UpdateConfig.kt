/*
 * Carries app update details decoded from JSON by a Moshi-generated adapter that maps the
 * snake_case keys to these properties.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only the required-update version and the tip may be null.
 */
@JsonClass(generateAdapter = true)
data class UpdateConfig(@Json(name = "latest") val latestVersion: String,
                        @Json(name = "upgrade_required_if_le") val requireUpdateVersion: String?,
                        @Json(name = "upgrade_url") val url: String,
                        @Json(name = "upgrade_tip") val description: String?,
                        @Json(name = "package_md5") val md5: String)

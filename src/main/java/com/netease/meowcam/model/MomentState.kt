/*
 * Like and comment counters for one moment, decoded from JSON by a Moshi-generated adapter.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All four keys are required, and isLiked keeps the integer read from is_liked.
 */
@JsonClass(generateAdapter = true)
data class MomentState(
    @Json(name = "comment_count")
    val commentCount: Int,
    @Json(name = "is_liked")
    val isLiked: Int,
    @Json(name = "like_count")
    val likeCount: Int,
    @Json(name = "moment_id")
    val momentId: String,
)

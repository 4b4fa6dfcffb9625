package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 通知指向的内容：id 为链接，isVideo 1 为视频，postType 帖子类型
 */
@JsonClass(generateAdapter = true)
data class NoticeTarget(
    @Json(name = "id") val id: String = "",
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "text") val text: String? = null,
    @Json(name = "is_video") val isVideo: Int = 0,
    @Json(name = "post_type") val postType: Int = 0
)

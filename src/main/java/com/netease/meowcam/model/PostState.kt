package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 点赞评论数等
 *
 * @param postId 帖子id
 * @param commentCount 评论数
 * @param isLike 是否点赞
 * @param shareCount 分享数
 * @param likeCount 点赞数
 */
@JsonClass(generateAdapter = true)
data class PostState(
    @Json(name = "post_id")
    val postId: String,
    @Json(name = "comment_count")
    val commentCount: Int,
    @Json(name = "is_liked")
    val isLike: Int,
    @Json(name = "share_count")
    val shareCount: Int,
    @Json(name = "like_count")
    val likeCount: Int,
)

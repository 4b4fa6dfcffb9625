/*
 * Models one comment on a moment, decoded by Moshi, with nested replies in subComments. The var
 * aliases read and write the constructor fields, so changes through them alter equals and
 * hashCode, while content turns a null text into an empty string. replyTo and replies take the
 * values of replyUser and subComments once, when the object is built.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 喵时光动态的评论（表 moment_comment）
 * refCommentId 所属的一级评论id，isReply 1 表示回复（二级评论）
 * isHot 1 表示热评
 */
@JsonClass(generateAdapter = true)
data class MomentComment(
    @Json(name = "id") val id: String,
    @Json(name = "moment_id") val momentId: String,
    @Json(name = "text") val text: String?,
    @Json(name = "create_time") val createTime: Long = 0,
    @Json(name = "ctime_str") val timeStr: String = "",
    @Json(name = "user") val user: User,
    @Json(name = "like_count") var likeCount: Int = 0,
    @Json(name = "is_liked") var isLike: Int = 0,
    @Json(name = "sub_comment_count") var subCommentCount: Int = 0,
    @Json(name = "sub_comments") val subComments: List<MomentComment>? = null,
    @Json(name = "reply_user") val replyUser: User? = null,
    @Json(name = "ref_cid") val refCommentId: String? = null,
    @Json(name = "is_hot") val isHot: Int? = null,
    @Json(name = "isReply") var isReply: Int = 0
) {
    /** 点赞动画只播放一次，不存库也不参与比较 */
    @Transient
    var animateLike: Boolean = false

    /** 被回复的用户，同 replyUser */
    @Transient
    val replyTo: User? = replyUser

    /** 回复数，同 subCommentCount */
    var replyCount: Int
        get() = subCommentCount
        set(value) {
            // Writing the count here updates subCommentCount but not replies, which keeps the list
            // it got at construction.
            subCommentCount = value
        }

    /** 回复列表，同 subComments */
    @Transient
    val replies: List<MomentComment>? = subComments

    /** 评论内容，同 text */
    val content: String
        get() = text ?: ""

    /** 点赞状态，同 isLike */
    var likeStatus: Int
        get() = isLike
        set(value) {
            isLike = value
        }

    /** 点赞动画，同 animateLike */
    var shouldAnimateLike: Boolean
        get() = animateLike
        set(value) {
            // animateLike lives in the body and is transient, so unlike the other setters here
            // this one does not change equals or hashCode.
            animateLike = value
        }

    /** 1 表示回复（二级评论），同 isReply */
    var level: Int
        get() = isReply
        set(value) {
            isReply = value
        }

    /** 评论时间文字，同 timeStr */
    val time: String
        get() = timeStr
}

package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 通知
 *
 * @param id 消息id
 */
@JsonClass(generateAdapter = true)
data class Notice(
    @Json(name = "id")
    val id: String,
    @Json(name = "action_type")
    val actionType: Int,
    @Json(name = "time")
    val time: Long,
    @Json(name = "content")
    val content: NoticeContent,

    @Json(name = "target")
    val target: NoticeTarget,

    @Json(name = "user_id")
    val userId: String,
    var type: Int = 0,
) {
    /** 通知id，同 id */
    val noticeId: String
        get() = id
}

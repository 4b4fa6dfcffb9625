package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 帖子点赞、评论、分享后的状态
 */
@JsonClass(generateAdapter = true)
data class StateResp(
    @Json(name = "post_state") val postState: PostState
) {
    /** 同 postState */
    val state: PostState
        get() = postState
}

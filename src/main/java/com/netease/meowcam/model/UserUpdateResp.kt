package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 修改资料后的用户信息
 */
@JsonClass(generateAdapter = true)
data class UserUpdateResp(
    @Json(name = "user") val user: UploadUser? = null
)

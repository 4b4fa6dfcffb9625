package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 用户登陆凭证
 * uid 用户id
 * nick 用户名字
 * headImg 用户头像
 * timestamp 时间戳
 * sign 签名
 */
@JsonClass(generateAdapter = true)
data class UserToken(
    @Json(name = "uid") val uid: String,
    @Json(name = "timestamp") val timestamp: Long,
    @Json(name = "sign") val sign: String,
    @Json(name = "nick") val nick: String?,
    @Json(name = "mac") val mac: String,
    @Json(name = "headimg") val headImg: String?,
    @Json(name = "channel") val channel: String
)

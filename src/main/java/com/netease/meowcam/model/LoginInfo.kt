/*
 * Session data for the logged-in user, decoded from JSON by a Moshi-generated adapter.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * petNum is declared in the class body, so copy, equals and toString ignore it, and it defaults to
 * 0 when pet_num is missing.
 */
@JsonClass(generateAdapter = true)
data class LoginInfo(
    @Json(name = "user_id")
    val userId: String,
    @Json(name = "sid")
    val sid: String,
    @Json(name = "nickname")
    var nickname: String,
    @Json(name = "avatar")
    var avatar: String,
    @Json(name = "has_pets")
    var hasPets: Boolean,
    @Json(name = "meow_home_privacy")
    var meowHomePrivacy: Int,
) {
    /** 用户id，同 userId */
    val accountId: String
        get() = userId

    /** 拥有的宠物数，从用户中心同步后随登录信息保存 */
    @Json(name = "pet_num")
    var petNum: Int = 0
}

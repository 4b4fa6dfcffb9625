/*
 * Holds one followed pet's profile, decoded from JSON by Moshi with properties mapped to
 * snake_case payload keys.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter reads generatedId and refUserId under their own names; birthday,
 * gender, hasUpdatedMoments, id and updateMomentNum are non-null, so parsing fails when those keys
 * are absent or null.
 */
@JsonClass(generateAdapter = true)
data class FollowPetInfo(
    val generatedId: Long?,
    @Json(name = "avatar")
    val avatar:String?,
    @Json(name = "birthday")
    val birthday: Long,
    @Json(name = "age")
    val age:String?,
    @Json(name = "cate")
    val cateId:Int?,
    @Json(name = "cate_name")
    val cate:String?,
    @Json(name = "firstday")
    val firstday: Long?,
    @Json(name = "gender")
    val gender: Int,
    @Json(name = "has_updated_moments")
    val hasUpdatedMoments: Boolean,
    @Json(name = "id")
    val id:String,
    @Json(name = "name")
    val name:String?,
    @Json(name = "user_id")
    val userId:String?,
    @Json(name = "raiser_name")
    val raiserName:String?,
    @Json(name = "updated_moments_num")
    var updateMomentNum:Int,
    var refUserId: String?
)

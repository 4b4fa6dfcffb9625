package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 用户中心各项信息
 * userId 用户id
 * nickname 用户昵称
 * avatar 用户头像
 * userType 用户类型
 * followingPetNum 关注宠物数量
 * followingPets 关注宠物列表
 * petNum 拥有宠物数量
 * pets 拥有宠物列表
 * followingNum 关注用户数量
 * followerNum 粉丝数量
 * isFollowed 是否已关注
 */
@JsonClass(generateAdapter = true)
data class UserCenter(
    @Json(name = "id") val userId: String,
    @Json(name = "nickname") val nickname: String,
    @Json(name = "avatar") val avatar: String?,
    @Json(name = "meow_home_privacy") val meowHomePrivacy: Int,
    @Json(name = "user_type") val userType: Int,
    @Json(name = "following_pet_num") val followingPetNum: Int,
    @Json(name = "following_pets") val followingPets: List<FollowPetInfo>,
    @Json(name = "pet_num") val petNum: Int,
    @Json(name = "pets") val pets: List<PetInfo>,
    @Json(name = "following_num") val followingNum: Int,
    @Json(name = "follower_num") val followerNum: Int,
    @Json(name = "is_followed") var isFollowed: Int
)

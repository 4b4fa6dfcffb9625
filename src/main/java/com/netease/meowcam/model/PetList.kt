package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 宠物列表（我的宠物、某用户的宠物、关注的宠物）
 */
@JsonClass(generateAdapter = true)
data class PetList(
    @Json(name = "pets") val pets: List<PetInfo> = emptyList()
) {
    /** 同 pets */
    val list: List<PetInfo>
        get() = pets
}

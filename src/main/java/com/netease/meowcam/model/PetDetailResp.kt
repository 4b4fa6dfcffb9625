package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 宠物详情
 */
@JsonClass(generateAdapter = true)
data class PetDetailResp(
    @Json(name = "pet_info") val petInfo: PetInfo? = null
)

/*
 * Holds one follow application parsed from JSON by a Moshi-generated adapter, and turns its
 * numeric type into a category label for display or tracking.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowApply(
    @Json(name = "id")
    var id: String,
    @Json(name = "time")
    val time: Long,
    @Json(name = "pet")
    val appliedPet: PetInfo?,
    @Json(name = "type")
    var type: Int,
    @Json(name = "user")
    val applyUser: User?,
    @Json(name = "extra_info")
    val extraInfo: FollowApplyExtraInfo?
){
    /**
     * When type is fence data and the pet has an id, id is replaced by that pet id, so every later
     * read sees the pet id instead of the JSON id.
     */
    init {
        if ((appliedPet != null) && (appliedPet.petId != null) && (type == FOLLOW_TYPE_FENCE_DATA)) {
            id = appliedPet.petId
        }
    }

    fun getParamCategory(click: Boolean) : String {
        // Any type outside the four constants gives an empty string.
        return when(type){
            FOLLOW_TYPE_APPLY -> "申请"
            // Agreed entries report the apply label unless click is true.
            FOLLOW_TYPE_AGREED -> if (click) "同意后" else "申请"
            FOLLOW_TYPE_MSG -> "通知"
            FOLLOW_TYPE_FENCE_DATA -> "数量统计"
            else -> ""
        }
    }

    /** 同 getParamCategory */
    fun getTypeText(click: Boolean): String = getParamCategory(click)

    companion object {
        const val FOLLOW_TYPE_APPLY = 1
        const val FOLLOW_TYPE_FENCE_DATA = 2
        const val FOLLOW_TYPE_MSG = 3
        const val FOLLOW_TYPE_AGREED = 4
    }
}

/*
 * Holds a pet follower read from JSON through a Moshi-generated adapter, with defaults for absent
 * avatar, nickname, pet count and pet id; equals and hashCode are written by hand over the same
 * four fields.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 猫关注者
 */
@JsonClass(generateAdapter = true)
data class PetFollower(
    @Json(name = "avatar")
    val avatar: String = "",
    @Json(name = "id")
    var id: String,
    @Json(name = "nickname")
    val nickname: String = "",
    @Json(name = "pets_num")
    val petsNum: Int = 0,
    @Json(name = "pet_id")
    val petId: String = "",
    var belongPetId: String? = null
) {
    // Equality and hash ignore petId and belongPetId.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PetFollower

        if (avatar != other.avatar) return false
        if (id != other.id) return false
        if (nickname != other.nickname) return false
        return petsNum == other.petsNum
    }

    /**
     * Uses the same fields as equals, so two followers differing only in petId hash alike and
     * collapse to one entry in a set.
     */
    override fun hashCode(): Int {
        var result = avatar.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + nickname.hashCode()
        // An Int's hash is itself, so petsNum is added directly.
        result = 31 * result + petsNum
        return result
    }
}

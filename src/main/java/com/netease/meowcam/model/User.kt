/*
 * Holds a user profile that a Moshi-generated adapter decodes from JSON and that Android passes
 * between components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order and with the same types. Each nullable non-string value is preceded by
 * an int flag.
 */
package com.netease.meowcam.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    val generatedId: Long? = null,
    @Json(name = "id") val id: String,
    @Json(name = "nickname") var nickname: String,
    @Json(name = "avatar") var avatar: String? = null,
    @Json(name = "user_type") val userType: Int = 0,
    @Json(name = "pet_id") var firstPetId: String = "",
    @Json(name = "has_pets") var hasPets: Int = 0,
    @Json(name = "pets") val pets: List<PetInfo>? = null,
    @Json(name = "pets_num") val petsNum: Int = 0,
    @Json(name = "following_num") var followingNum: Int = 0,
    @Json(name = "follower_num") var followerNum: Int = 0,
    @Json(name = "is_followed") var isFollowed: Int = 0,
    var refUserId: String = "",
    var page: Int = 0
) : Parcelable {
    /** 是否已关注，同 isFollowed */
    val followStatus: Int
        get() = isFollowed

    // Derive hasPets from petsNum when it is not set.
    init {
        // A nonzero hasPets is kept even when petsNum is 0; only 0 is recomputed. For example,
        // hasPets 0 with petsNum 3 becomes 1. This also runs when a User is rebuilt from a Parcel.
        if (hasPets == 0) {
            hasPets = if (petsNum == 0) 0 else 1
        }
    }

    /** 用户id，同 id */
    val userId: String
        get() = id

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The layout is flag 1 followed by the long, or flag 0 alone; createFromParcel reads the
        // flag to decide whether a long follows.
        if (generatedId != null) {
            parcel.writeInt(1)
            parcel.writeLong(generatedId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(id)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeInt(userType)
        parcel.writeString(firstPetId)
        parcel.writeInt(hasPets)
        // The layout is flag, count, then each PetInfo in list order. For example, two pets write
        // 1, 2, pet, pet, and null writes just 0.
        if (pets != null) {
            parcel.writeInt(1)
            parcel.writeInt(pets.size)
            for (info in pets) {
                info.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(petsNum)
        parcel.writeInt(followingNum)
        parcel.writeInt(followerNum)
        parcel.writeInt(isFollowed)
        parcel.writeString(refUserId)
        parcel.writeInt(page)
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Arguments follow the constructor order, which matches the write order. The non-null
            // asserts rely on id, nickname, firstPetId and refUserId always having been written as
            // non-null strings.
            return User(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val list = ArrayList<PetInfo>(size)
                    repeat(size) {
                        // Exactly size entries are consumed, so the next readInt lands on petsNum.
                        list.add(PetInfo.CREATOR.createFromParcel(parcel) as PetInfo)
                    }
                    list
                } else null,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        /**
         * Returns an all-null array of the requested length.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}

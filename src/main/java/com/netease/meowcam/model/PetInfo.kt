/*
 * Models a pet as decoded by Moshi from JSON and carried between Android components as a
 * Parcelable. The many read-only properties in the body are aliases that return constructor fields
 * under other names and hold no state of their own. writeToParcel and PetInfoCreator mirror each
 * other field by field, so adding, removing or reordering a constructor field means changing both
 * in step; a mismatch shifts every later read. The var fields such as followNum and followStatus
 * can be updated in place and take part in equals and hashCode.
 */
package com.netease.meowcam.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 宠物信息（表 pet）
 * cateId 品种id，cate 品种名
 * followStatus 0 未关注，1 已关注，2 等待主人同意
 * updateMomentNum 关注后新增的动态数
 * from 本地记录的来源（我的宠物 / 关注的宠物等）
 */
@JsonClass(generateAdapter = true)
data class PetInfo(
    @Json(name = "name") val name: String?,
    @Json(name = "avatar") val avatar: String?,
    @Json(name = "birthday") val birthday: Long = 0,
    @Json(name = "age") val age: String? = null,
    @Json(name = "id") val id: String,
    @Json(name = "user_id") val userId: String,
    @Json(name = "create_time") val createTime: Long = 0,
    @Json(name = "type") val type: Int = 0,
    @Json(name = "cate") val cateId: Int? = null,
    @Json(name = "cate_name") val cate: String? = null,
    @Json(name = "firstday") val firstday: Long? = null,
    @Json(name = "province") val province: String? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "gender") val gender: Int = 0,
    @Json(name = "follow_num") var followNum: Int = 0,
    @Json(name = "follow_status") var followStatus: Int = 0,
    @Json(name = "raise_time") val raiseTime: String? = null,
    @Json(name = "raise_name") val raiseName: String? = null,
    @Json(name = "updated_moments_num") var updateMomentNum: Int = 0,
    @Json(name = "photo_num") val photoNum: Int = 0,
    @Json(name = "video_num") val videoNum: Int = 0,
    @Json(name = "user_privacy") val userPrivacy: Int = 0,
    @Json(name = "follow_time") var followTime: Long = 0,
    @Json(name = "from") var from: Int = 0
) : Parcelable {

    /** 宠物id，同 id */
    val petId: String
        get() = id

    /** 宠物名字，同 name */
    val nickname: String?
        get() = name

    /** 同 name */
    val petName: String?
        get() = name

    /** 品种名，同 cate */
    val breed: String?
        get() = cate

    /** 品种id，同 cateId */
    val breedId: Int?
        get() = cateId

    /** 到家日，同 firstday */
    val adoptTime: Long?
        get() = firstday

    /** 关注后新增的动态数，同 updateMomentNum */
    val updateCount: Int
        get() = updateMomentNum

    /** 照片数，同 photoNum */
    val photoCount: Int
        get() = photoNum

    /** 视频数，同 videoNum */
    val videoCount: Int
        get() = videoNum

    /** 主人的隐私设置，同 userPrivacy */
    val privacy: Int
        get() = userPrivacy

    /** 铲屎官昵称，同 raiseName */
    val raiserName: String?
        get() = raiseName

    /** 头像，同 avatar */
    val avatarUrl: String?
        get() = avatar

    /** 同 avatar */
    val imgUrl: String?
        get() = avatar

    /** 主人id，同 userId */
    val ownerId: String
        get() = userId

    /** 关注数，同 followNum */
    val followers: Int
        get() = followNum

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Written in constructor order; nullable numbers carry a 1/0 presence flag first.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeLong(birthday)
        parcel.writeString(age)
        // id and userId are non-null types, which the creator relies on when it reads them back
        // with !!.
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeLong(createTime)
        parcel.writeInt(type)
        val cateIdValue = cateId
        // For cateId 5 this writes 1 then 5; for null it writes only 0, so the reader consumes the
        // flag before deciding whether an int follows.
        if (cateIdValue != null) {
            parcel.writeInt(1)
            parcel.writeInt(cateIdValue)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(cate)
        val firstdayValue = firstday
        // Same scheme as cateId but with a long payload: 1 then the value, or a lone 0.
        if (firstdayValue != null) {
            parcel.writeInt(1)
            parcel.writeLong(firstdayValue)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(province)
        parcel.writeString(city)
        parcel.writeInt(gender)
        // followNum, followStatus and updateMomentNum are vars, so the parcel carries their
        // current values, not those first decoded.
        parcel.writeInt(followNum)
        parcel.writeInt(followStatus)
        parcel.writeString(raiseTime)
        parcel.writeString(raiseName)
        parcel.writeInt(updateMomentNum)
        parcel.writeInt(photoNum)
        parcel.writeInt(videoNum)
        parcel.writeInt(userPrivacy)
        parcel.writeLong(followTime)
        parcel.writeInt(from)
    }

    class PetInfoCreator : Parcelable.Creator<PetInfo> {
        /**
         * Arguments are positional and follow the write order exactly. id and userId are read with
         * !!, so a null string in either slot throws instead of building a pet.
         */
        override fun createFromParcel(parcel: Parcel): PetInfo = PetInfo(
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readInt()
        )

        /**
         * Returns an array of nulls of the requested size, as the Parcelable.Creator contract
         * asks.
         */
        override fun newArray(size: Int): Array<PetInfo?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field on PetInfo, which is where Android's
         * Parcelable machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PetInfo> = PetInfoCreator()
    }
}

/*
 * Holds one timeline moment that a generated Moshi adapter decodes from JSON; its like, liked and
 * comment counters can be refreshed from a MomentState, and it is passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must keep exactly the
 * same field order. Photos are written as a count followed by each photo's own parcel data.
 */
package com.netease.meowcam.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimelineMoment(
    @Json(name = "create_time") val createTime: Long,
    @Json(name = "day") val day: Long,
    @Json(name = "age") val age: String?,
    @Json(name = "id") val id: String,
    @Json(name = "desc") val desc: String?,
    @Json(name = "upload_at") val uploadAt: String,
    @Json(name = "pet_id") val petId: String,
    @Json(name = "photos") val photos: List<TimelinePhoto>,
    @Json(name = "photo_total_num") var photoTotalNum: Int,
    @Json(name = "user_id") val userId: String,
    @Json(name = "like_count") var likeCount: Int,
    @Json(name = "comment_count") var commentCount: Int,
    @Json(name = "is_liked") var isLiked: Int

) : Parcelable {
    /** 动态id，同 id */
    val momentId: String
        get() = id

    /**
     * Copies the counters only when the state refers to this same moment; a null state or a
     * different momentId leaves the object unchanged.
     */
    fun update(state: MomentState?) {
        if (state == null || state.momentId != id) {
            return
        }
        likeCount = state.likeCount
        isLiked = state.isLiked
        commentCount = state.commentCount
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(createTime)
        dest.writeLong(day)
        dest.writeString(age)
        dest.writeString(id)
        dest.writeString(desc)
        dest.writeString(uploadAt)
        dest.writeString(petId)
        // This length prefix tells createFromParcel how many TimelinePhoto records to read back
        // before it reads photoTotalNum.
        dest.writeInt(photos.size)
        photos.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeInt(photoTotalNum)
        dest.writeString(userId)
        dest.writeInt(likeCount)
        dest.writeInt(commentCount)
        dest.writeInt(isLiked)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<TimelineMoment> {
        override fun createFromParcel(parcel: Parcel): TimelineMoment {
            val createTime = parcel.readLong()
            val day = parcel.readLong()
            val age = parcel.readString()
            // These strings were written from non-null properties, so !! holds for parcels
            // produced by writeToParcel; a null here throws.
            val id = parcel.readString()!!
            val desc = parcel.readString()
            val uploadAt = parcel.readString()!!
            val petId = parcel.readString()!!
            val photosCount = parcel.readInt()
            // Capacity is preset to the count; with a count of 3, three photos are read in
            // sequence from the current parcel position.
            val photos = ArrayList<TimelinePhoto>(photosCount).also {
                for (i in 0 until photosCount) {
                    it += TimelinePhoto.CREATOR.createFromParcel(parcel) as TimelinePhoto
                }
            }
            val photoTotalNum = parcel.readInt()
            val userId = parcel.readString()!!
            val likeCount = parcel.readInt()
            val commentCount = parcel.readInt()
            val isLiked = parcel.readInt()

            return TimelineMoment(
                createTime,
                day,
                age,
                id,
                desc,
                uploadAt,
                petId,
                photos,
                photoTotalNum,
                userId,
                likeCount,
                commentCount,
                isLiked
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<TimelineMoment>(size)
    }
}

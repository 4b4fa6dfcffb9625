/*
 * Models one photo or video in a timeline moment as Moshi decodes it, and passes it around as a
 * Parcelable. The nullable Int format and Long duration are written behind 1/0 presence flags; the
 * nullable strings are written directly. createFromParcel reads everything positionally in exactly
 * the order writeToParcel writes it.
 */
package com.netease.meowcam.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 喵时光动态里的一张照片或一段视频
 * type / mediaType 1 照片，3 视频
 * format 2 为 GIF
 * blurType 2 表示隐私模糊显示
 * duration 视频时长，照片为 null
 * 无参构造得到的空对象用作分页占位
 */
@JsonClass(generateAdapter = true)
data class TimelinePhoto(
    @Json(name = "id") val id: String = "",
    @Json(name = "type") val type: Int = 0,
    @Json(name = "url") val url: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "video_url") val videoUrl: String? = null,
    @Json(name = "format") val format: Int? = null,
    @Json(name = "duration") val duration: Long? = null,
    @Json(name = "media_type") val mediaType: Int = 0,
    @Json(name = "blur_type") val blurType: Int = 0
) : Parcelable {

    /** 同 format */
    val mediaFormat: Int?
        get() = format

    override fun describeContents(): Int = 0

    /**
     * Field order here is the contract with TimelinePhotoCreator: a change on either side must be
     * made on both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(type)
        parcel.writeString(url)
        parcel.writeString(imageUrl)
        parcel.writeString(videoUrl)
        // The 1/0 flag lets the reader tell null apart from any real format value, including 0.
        if (format != null) {
            parcel.writeInt(1)
            parcel.writeInt(format)
        } else {
            parcel.writeInt(0)
        }
        // A photo with duration null writes only 0. A video with duration 5000 writes 1 followed
        // by the long 5000.
        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeLong(duration)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(mediaType)
        parcel.writeInt(blurType)
    }

    class TimelinePhotoCreator : Parcelable.Creator<TimelinePhoto> {
        /**
         * Arguments are positional in constructor order. For each flagged field the flag read
         * happens before the value read, so the evaluation order of these arguments matters.
         */
        override fun createFromParcel(parcel: Parcel): TimelinePhoto = TimelinePhoto(
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<TimelinePhoto?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimelinePhoto> = TimelinePhotoCreator()
    }
}

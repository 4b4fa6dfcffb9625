/*
 * Describes a post's video: a cover uri, a video uri, a size and a duration. Moshi decodes it, and
 * it is parcelled as two strings, two ints and a long in constructor order. url aliases the cover
 * (thumbUri) and path aliases the video (videoUri), so the two are not interchangeable.
 */
package com.netease.meowcam.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 帖子视频
 * thumbUri 封面地址，videoUri 视频地址（本地待发布的帖子里都是文件路径）
 * videoW/videoH 宽高，duration 时长（毫秒）
 */
@JsonClass(generateAdapter = true)
data class Video(
    @Json(name = "thumb_uri") val thumbUri: String,
    @Json(name = "video_uri") val videoUri: String,
    @Json(name = "video_w") val videoW: Int = 0,
    @Json(name = "video_h") val videoH: Int = 0,
    @Json(name = "duration") val duration: Long = 0
) : Parcelable {

    /** 封面地址，同 thumbUri */
    val url: String
        get() = thumbUri

    /** 宽，同 videoW */
    val width: Int
        get() = videoW

    /** 高，同 videoH */
    val height: Int
        get() = videoH

    /** 视频地址，同 videoUri */
    val path: String
        get() = videoUri

    override fun describeContents(): Int = 0

    /**
     * Written in constructor order, which VideoCreator reads back positionally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(thumbUri)
        parcel.writeString(videoUri)
        parcel.writeInt(videoW)
        parcel.writeInt(videoH)
        parcel.writeLong(duration)
    }

    class VideoCreator : Parcelable.Creator<Video> {
        /**
         * A null string read back becomes "", so thumbUri and videoUri are never null after
         * unparcelling.
         */
        override fun createFromParcel(parcel: Parcel): Video = Video(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong()
        )

        override fun newArray(size: Int): Array<Video?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Video> = VideoCreator()
    }
}

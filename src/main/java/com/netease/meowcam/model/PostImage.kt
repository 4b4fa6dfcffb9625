/*
 * Describes one image of a post as Moshi decodes it. It is parcelled as url, type and mimeType,
 * and read back in that same order; uri and path are aliases of url.
 */
package com.netease.meowcam.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 帖子图片
 * url 图片地址（本地待发布的帖子里是文件路径）
 * type 2 为 GIF
 */
@JsonClass(generateAdapter = true)
data class PostImage(
    @Json(name = "url") val url: String,
    @Json(name = "type") val type: Int = 0,
    @Json(name = "mime_type") val mimeType: String? = null
) : Parcelable {

    /** 同 url */
    val uri: String
        get() = url

    /** 图片地址，同 url */
    val path: String
        get() = url

    override fun describeContents(): Int = 0

    /**
     * The order here must match the argument order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(type)
        parcel.writeString(mimeType)
    }

    class PostImageCreator : Parcelable.Creator<PostImage> {
        /**
         * A null url string becomes "", while mimeType stays nullable. type is read between the
         * two strings, just as it was written.
         */
        override fun createFromParcel(parcel: Parcel): PostImage =
            PostImage(parcel.readString() ?: "", parcel.readInt(), parcel.readString())

        override fun newArray(size: Int): Array<PostImage?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostImage> = PostImageCreator()
    }
}

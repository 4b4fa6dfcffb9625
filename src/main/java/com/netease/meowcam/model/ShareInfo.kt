/*
 * Carries a post's share link, title, image, description and text. Moshi fills the data from JSON,
 * and the object is parcelled as five strings in constructor order.
 */
package com.netease.meowcam.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 分享信息：链接、标题、图片、描述和分享文字
 */
@JsonClass(generateAdapter = true)
data class ShareInfo(
    @Json(name = "url") val url: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "image_url") val imageUrl: String = "",
    @Json(name = "description") val description: String = "",
    @Json(name = "text") val text: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes the five strings in constructor order; ShareInfoCreator reads them positionally in
     * the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        parcel.writeString(description)
        parcel.writeString(text)
    }

    class ShareInfoCreator : Parcelable.Creator<ShareInfo> {
        /**
         * Each string that reads back as null falls back to "", matching the constructor defaults,
         * so a ShareInfo never holds a null field.
         */
        override fun createFromParcel(parcel: Parcel): ShareInfo = ShareInfo(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun newArray(size: Int): Array<ShareInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareInfo> = ShareInfoCreator()
    }
}

/*
 * Holds a child card that Moshi decodes from JSON and that Android passes between components as a
 * Parcelable. writeToParcel writes the four strings in constructor order, and ChildCardCreator
 * must read them back in that same order.
 */
package com.netease.meowcam.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 首页卡片里的子卡片（相册等）
 */
@JsonClass(generateAdapter = true)
data class ChildCard(
    @Json(name = "id") val id: String,
    @Json(name = "url") val url: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "link") val link: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(link)
    }

    class ChildCardCreator : Parcelable.Creator<ChildCard> {
        /**
         * A null first string becomes an empty id, since id is non-null; the other three stay
         * null.
         */
        override fun createFromParcel(parcel: Parcel): ChildCard =
            ChildCard(parcel.readString() ?: "", parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<ChildCard?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChildCard> = ChildCardCreator()
    }
}

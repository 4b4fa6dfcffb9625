/*
 * Emoji record that a Moshi-generated adapter decodes from JSON and that Android passes between
 * components as a Parcelable. writeToParcel and EmojiCreator must handle the constructor fields in
 * the same order. Selection state and download progress live outside the constructor, so they are
 * not parceled and take no part in equals or hashCode.
 */
package com.netease.meowcam.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Emoji(
    val generateId: Long?,
    @Json(name = "id") val id: Long,  //server端
    @Json(name = "md5") val md5: String,
    @Json(name = "name") val name: String,
    @Json(name = "type") val type: Int,
    @Json(name = "tag_id")val tag: Long,
    @Json(name = "idx") val idx: Int,
    @Json(name = "thumb") val thumb: String, //缩略图
    @Json(name = "resource") val resource: String,  //图片
    @Json(name = "cache_state") var cacheState: Int
) : Parcelable {
    /**
     * Both selected and isSelected alias this flag. The setter of selected is renamed because both
     * setters would otherwise compile to setSelected(boolean).
     */
    var isSelect = false

    /** 同 isSelect */
    @set:JvmName("setSelectedFlag")
    var selected: Boolean
        get() = isSelect
        set(value) {
            isSelect = value
        }

    /** 同 isSelect */
    var isSelected: Boolean
        get() = isSelect
        set(value) {
            isSelect = value
        }
    var downloadProgress = 0f

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, i: Int) {
        dest.run {
            // The presence flag comes before the long so that createFromParcel can restore null. 1
            // means a value follows.
            if (generateId != null) {
                writeInt(1)
                writeLong(generateId)
            } else {
                writeInt(0)
            }
            writeLong(id)
            writeString(md5)
            writeString(name)
            writeInt(type)
            writeLong(tag)
            writeInt(idx)
            writeString(thumb)
            writeString(resource)
            writeInt(cacheState)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Emoji> = EmojiCreator()
    }

    class EmojiCreator : Parcelable.Creator<Emoji> {
        /**
         * Reads values in exactly the order writeToParcel writes them. A null string in the parcel
         * throws at !!.
         */
        override fun createFromParcel(parcel: Parcel): Emoji =
            Emoji(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )

        override fun newArray(size: Int): Array<Emoji?> = arrayOfNulls(size)
    }
}

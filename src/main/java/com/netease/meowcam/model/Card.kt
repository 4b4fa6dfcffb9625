/*
 * Holds a card decoded from JSON by a Moshi-generated adapter and passed between Android
 * components as a Parcelable. writeToParcel writes the scalar fields in a fixed order, then each
 * optional list behind a presence flag. Creator.createFromParcel reads them back in exactly that
 * order to rebuild the card. Topic and ChildCard items go through their own writeToParcel and
 * CREATOR, so those formats must stay in step as well.
 */
package com.netease.meowcam.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Card(
    @Json(name = "id") val id: Long,
    @Json(name = "idx") var idx: Long,
    @Json(name = "style") val style: Int,
    @Json(name = "page_title") val pageTitle: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "img") val image: String,
    @Json(name = "video") var video: String?,
    @Json(name = "link") val link: String,
    @Json(name = "topic_list") val topicList: List<Topic>?,
    @Json(name = "child_cards") val childCardList: List<ChildCard>?
) : Parcelable {
    /** 卡片id，同 id */
    val cardId: Long
        get() = id

    override fun describeContents(): Int {
        // Zero declares that the parcel holds no file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(idx)
        dest.writeInt(style)
        dest.writeString(pageTitle)
        dest.writeString(title)
        dest.writeString(description)
        // image and link are written as non-null strings, which lets the reader apply !! at the
        // same positions.
        dest.writeString(image)
        dest.writeString(video)
        dest.writeString(link)
        // Each list is preceded by a presence flag: 1 followed by size and items, or 0 for null
        topicList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {
                // Items are written inline with no per-item null marker, so list elements must be
                // non-null.
                it.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
        childCardList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {
                it.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
    }

    class Creator : Parcelable.Creator<Card> {
        override fun createFromParcel(source: Parcel): Card {
            val cardId = source.readLong()
            val index = source.readLong()
            val style = source.readInt()
            val pageTitle = source.readString()
            val title = source.readString()
            val description = source.readString()
            // The !! throws if this slot holds null, which writeToParcel never produces for image.
            val image = source.readString()!!
            val video = source.readString()
            val link = source.readString()!!

            val topicList =
                if (source.readInt() != 0) {
                    val topicListSize = source.readInt()
                    val topicList = ArrayList<Topic>(topicListSize)
                    for (i in 0 until topicListSize) {
                        topicList.add(Topic.CREATOR.createFromParcel(source))
                    }
                    topicList
                } else {
                    null
                }
            val childCardList =
                if (source.readInt() != 0) {
                    val childCardListSize = source.readInt()
                    val childCardList = ArrayList<ChildCard>(childCardListSize)
                    for (i in 0 until childCardListSize) {
                        childCardList.add(ChildCard.CREATOR.createFromParcel(source))
                    }
                    childCardList
                } else {
                    null
                }
            // Arguments follow the constructor order, with cardId passed as id.
            return Card(
                cardId,
                index,
                style,
                pageTitle,
                title,
                description,
                image,
                video,
                link,
                topicList,
                childCardList
            )
        }

        override fun newArray(size: Int): Array<Card?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Card> = Creator()
    }
}

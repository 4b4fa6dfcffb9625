/*
 * Carries a discussion topic that Moshi parses from JSON and that Android components pass around
 * as a Parcelable. writeToParcel writes every field in a fixed order, and
 * TopicCreator.createFromParcel reads them back in that same order to rebuild the object. Nested
 * posts, share info and recommended topics are written by their own writeToParcel and read back by
 * their own CREATOR. Any field that is added or reordered must be changed in both methods.
 */
package com.netease.meowcam.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * id and title have no defaults, so the generated adapter rejects JSON that lacks either one. Any
 * other missing key takes the default shown.
 */
@JsonClass(generateAdapter = true)
data class Topic(
    @Json(name = "id")
    val id: String,
    @Json(name = "type") val type: Int = 0,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "discuss_count") var discussCount: Int = 0,
    @Json(name = "view_count") var viewCount: Int = 0,
    @Json(name = "tag_styles") val tagStyles: List<Int>? = null,
    @Json(name = "thumb")
    val thumb: String? = null,
    @Json(name = "title")
    val title: String,
    @Json(name = "new_posts") var newPosts: List<Post>? = null,
    @Json(name = "hot_posts") var hotPosts: List<Post>? = null,
    @Json(name = "pinned_posts") val pinnedPosts: List<Post>? = null,
    @Json(name = "share_info") val shareInfo: ShareInfo? = null,
    @Json(name = "rec_topics") val recTopics: List<Topic>? = null,
    @Json(name = "cate") var cate: Int = 0,
    @Json(name = "owner_id") val ownerId: String? = null,
    @Json(name = "update_time") val updateTime: Long? = null,
    @Json(name = "update_time_str") val updateTimeStr: String? = null,
    @Json(name = "latest_post_desc") val latestPostDesc: String? = null,
    @Json(name = "latest_post_thumb") val latestPostThumb: String? = null
) : Parcelable {
	/** 话题名，同 title */
	val name: String
		get() = title


	override fun describeContents() = 0
	/**
	 * Each nullable list or object is written after an int flag. A flag of 0 means null and
	 * nothing follows it. A flag of 1 means a value follows, and a list also writes its size
	 * first. For example, tagStyles [3, 5] writes 1, 2, 3, 5 and null writes only 0. An empty list
	 * writes 1, 0 and reads back as an empty list, not null.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int): Unit = with(parcel) {
		writeString(id)
		writeInt(type)
		writeString(description)
		writeInt(discussCount)
		writeInt(viewCount)
		if (tagStyles != null) {
			writeInt(1)
			writeInt(tagStyles.size)
			for (i in tagStyles) {
				writeInt(i)
			}
		} else {
			writeInt(0)
		}
		writeString(thumb)
		writeString(title)
		// newPosts and hotPosts are var properties, so Kotlin cannot smart-cast them. Each one is
		// copied into a local before the null check.
		val newPostsList = newPosts
		if (newPostsList != null) {
			writeInt(1)
			writeInt(newPostsList.size)
			for (i in newPostsList) {
				i.writeToParcel(parcel, 0)
			}
		} else {
			writeInt(0)
		}
		val hotPostsList = hotPosts
		if (hotPostsList != null) {
			writeInt(1)
			writeInt(hotPostsList.size)
			for (i in hotPostsList) {
				i.writeToParcel(parcel, 0)
			}
		} else {
			writeInt(0)
		}
		if (pinnedPosts != null) {
			writeInt(1)
			writeInt(pinnedPosts.size)
			for (i in pinnedPosts) {
				i.writeToParcel(parcel, 0)
			}
		} else {
			writeInt(0)
		}
		if (shareInfo != null) {
			writeInt(1)
			shareInfo.writeToParcel(parcel, 0)
		} else {
			writeInt(0)
		}
		if (recTopics != null) {
			writeInt(1)
			writeInt(recTopics.size)
			for (i in recTopics) {
				i.writeToParcel(parcel, 0)
			}
		} else {
			writeInt(0)
		}
		writeInt(cate)
		writeString(ownerId)
		// A nullable Long needs its own presence flag, because writeLong cannot record null.
		if (updateTime != null) {
			writeInt(1)
			writeLong(updateTime)
		} else {
			writeInt(0)
		}
		writeString(updateTimeStr)
		writeString(latestPostDesc)
		writeString(latestPostThumb)
	}
	/**
	 * A mismatch with the write order shifts every later read, which gives wrong fields or a
	 * failed read.
	 */
	class TopicCreator : Parcelable.Creator<Topic> {
		override fun createFromParcel(parcel: Parcel): Topic = with(parcel) {
			// id and title were written as non-null strings, so readString returns a value here
			// when the parcel came from writeToParcel.
			val id = readString()!!
			val type = readInt()
			val description = readString()
			val discussCount = readInt()
			val viewCount = readInt()
			var tagStyles: ArrayList<Int>? = null
			// The flag decides between null and a list. The size then presizes the ArrayList and
			// bounds the loop.
			if (readInt() != 0) {
				val tagStylesSize = readInt()
				tagStyles = ArrayList(tagStylesSize)
				for (i in 0 until tagStylesSize) {
					tagStyles.add(readInt())
				}
			}
			val thumb = readString()
			val title = readString()!!
			var newPosts: ArrayList<Post>? = null
			if (readInt() != 0) {
				val newPostsSize = readInt()
				newPosts = ArrayList(newPostsSize)
				for (i in 0 until newPostsSize) {
					newPosts.add(Post.CREATOR.createFromParcel(parcel))
				}
			}
			var hotPosts: ArrayList<Post>? = null
			if (readInt() != 0) {
				val hotPostsSize = readInt()
				hotPosts = ArrayList(hotPostsSize)
				for (i in 0 until hotPostsSize) {
					hotPosts.add(Post.CREATOR.createFromParcel(parcel))
				}
			}
			var pinnedPosts: ArrayList<Post>? = null
			if (readInt() != 0) {
				val pinnedPostsSize = readInt()
				pinnedPosts = ArrayList(pinnedPostsSize)
				for (i in 0 until pinnedPostsSize) {
					pinnedPosts.add(Post.CREATOR.createFromParcel(parcel))
				}
			}
			var shareInfo: ShareInfo? = null
			if (readInt() != 0) {
				shareInfo = ShareInfo.CREATOR.createFromParcel(parcel)
			}
			var recTopics: ArrayList<Topic>? = null
			if (readInt() != 0) {
				val recTopicsSize = readInt()
				recTopics = ArrayList(recTopicsSize)
				for (i in 0 until recTopicsSize) {
					// Recommended topics are Topics too, so this call recurses through the same
					// creator.
					recTopics.add(Topic.CREATOR.createFromParcel(parcel))
				}
			}
			val cate = readInt()
			val ownerId = readString()
			var updateTime: Long? = null
			if (readInt() != 0) {
				updateTime = readLong()
			}
			val updateTimeStr = readString()
			val latestPostDesc = readString()
			val latestPostThumb = readString()
			// The arguments are positional in constructor order, which is also the read order.
			return Topic(id, type, description, discussCount, viewCount, tagStyles, thumb, title, newPosts, hotPosts, pinnedPosts, shareInfo, recTopics, cate, ownerId, updateTime, updateTimeStr, latestPostDesc, latestPostThumb)
		}
		/**
		 * The framework uses this array of nulls when it unparcels arrays of Topic.
		 */
		override fun newArray(size: Int): Array<Topic?> = arrayOfNulls(size)
	}
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Topic> = TopicCreator()
	}
}

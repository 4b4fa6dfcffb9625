/*
 * Holds one post as Moshi decodes it from JSON, and lets Android pass it between components as a
 * Parcelable. Many read-only properties are aliases over the constructor fields. updateState
 * copies counts from a PostState into the mutable fields only when that state belongs to this
 * post. writeToParcel and PostCreator.createFromParcel must stay in lockstep: every field,
 * presence flag and list size is written and read in the same order. Nested Comment, PostImage,
 * Topic, User, Video and ShareInfo objects are written with their own writeToParcel and read back
 * through their CREATORs.
 */
package com.netease.meowcam.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 帖子（表 post）
 * generatedId 本地自增主键
 * tag 本地列表标记（0 推荐列表等）
 * tempFlag 1 表示本地未发布的临时帖子（列 temp）
 */
@JsonClass(generateAdapter = true)
data class Post(
    val generatedId: Long? = null,
    @Json(name = "id") val id: String,
    @Json(name = "comment_count") var commentCount: Int = 0,
    @Json(name = "comments") val comments: List<Comment>? = null,
    @Json(name = "create_time") val createTime: Long = 0,
    @Json(name = "images") val images: List<PostImage>? = null,
    @Json(name = "like_count") var likeCount: Int = 0,
    @Json(name = "share_count") var shareCount: Int = 0,
    @Json(name = "text") val text: String? = null,
    @Json(name = "topic") val topic: Topic? = null,
    @Json(name = "user") val user: User,
    @Json(name = "is_liked") var isLike: Int = 0,
    @Json(name = "hot_comments") val hotComments: List<Comment>? = null,
    @Json(name = "video") val video: Video? = null,
    @Json(name = "ctime_str") val timeStr: String = "",
    @Json(name = "share_info") val shareInfo: ShareInfo? = null,
    @Json(name = "cate") val cate: Int = 0,
    @Json(name = "tag") var tag: Int = 0,
    @Json(name = "topic_id") var topicId: String? = null,
    @Json(name = "temp") var tempFlag: Int = 0,
    @Json(name = "user_id") val userId: String = ""
) : Parcelable {

    /** 点赞动画只播放一次，不存库也不参与比较 */
    @Transient
    var isLikeAnim: Boolean = false

    /** 帖子id，同 id */
    val postId: String
        get() = id

    /** 帖子文字，同 text（没有文字时为空串） */
    val content: String
        get() = text ?: ""

    /** 帖子描述，同 content */
    val description: String
        get() = content

    /** 发帖用户，同 user */
    val author: User
        get() = user

    /** 同 user */
    val owner: User
        get() = user

    /** 同 user */
    val publisher: User
        get() = user

    /** 发帖用户id，同 userId */
    val ownerId: String
        get() = userId

    /** 点赞状态，同 isLike */
    var likeStatus: Int
        get() = isLike
        set(value) {
            // The setter writes through to isLike, so likeStatus, liked and isLike always report
            // the same value.
            isLike = value
        }

    /** 同 isLike */
    val liked: Int
        get() = isLike

    /** 帖子所在的本地列表，同 tag */
    var sourceType: Int
        get() = tag
        set(value) {
            // Writes through to tag, so sourceType and tag are one stored value under two names.
            tag = value
        }

    /** 同 updateState */
    fun setPostState(state: PostState?) = updateState(state)

    /** 同 updateState */
    fun applyState(state: PostState?) = updateState(state)

    /** 用服务端返回的状态更新点赞、评论、分享数；不是本帖的状态则忽略 */
    fun updateState(state: PostState?) {
        // A null state or a state for another post changes nothing; for example, a state with
        // postId "b" applied to post "a" leaves every count as it was.
        if (state == null || state.postId != id) {
            return
        }
        // All four counters are replaced from the same state, so the post never mixes counts from
        // an old state with counts from a new one.
        commentCount = state.commentCount
        isLike = state.isLike
        shareCount = state.shareCount
        likeCount = state.likeCount
    }

    override fun describeContents(): Int = 0

    /**
     * Written in constructor order; every nullable object or list carries a 1/0 presence flag
     * first, and createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // generatedId is nullable, so a 1/0 flag tells the reader whether a long follows;
        // createFromParcel checks the flag before calling readLong.
        if (generatedId != null) {
            parcel.writeInt(1)
            parcel.writeLong(generatedId)
        } else {
            parcel.writeInt(0)
        }
        // id is non-null, so it is written without a flag; the reader's !! depends on this.
        parcel.writeString(id)
        parcel.writeInt(commentCount)
        writeCommentList(parcel, comments)
        parcel.writeLong(createTime)
        // Layout is flag, count, then each image; two images write 1, 2, image, image, and null
        // writes just 0.
        val imageList = images
        if (imageList != null) {
            parcel.writeInt(1)
            parcel.writeInt(imageList.size)
            imageList.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(likeCount)
        parcel.writeInt(shareCount)
        parcel.writeString(text)
        val topicValue = topic
        if (topicValue != null) {
            parcel.writeInt(1)
            topicValue.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // user is non-null, so no flag is written and the reader calls User.CREATOR directly.
        user.writeToParcel(parcel, 0)
        parcel.writeInt(isLike)
        writeCommentList(parcel, hotComments)
        val videoValue = video
        if (videoValue != null) {
            parcel.writeInt(1)
            videoValue.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(timeStr)
        val shareInfoValue = shareInfo
        if (shareInfoValue != null) {
            parcel.writeInt(1)
            shareInfoValue.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(cate)
        parcel.writeInt(tag)
        parcel.writeString(topicId)
        parcel.writeInt(tempFlag)
        parcel.writeString(userId)
    }

    /**
     * Shared by comments and hotComments, and mirrored by readCommentList. An empty list writes 1
     * then 0 and reads back as an empty list, not as null.
     */
    private fun writeCommentList(parcel: Parcel, list: List<Comment>?) {
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

    class PostCreator : Parcelable.Creator<Post> {
        override fun createFromParcel(parcel: Parcel): Post {
            // Each read mirrors one write in writeToParcel. Skipping or reordering a step would
            // shift every later read onto the wrong bytes.
            val generatedId = if (parcel.readInt() != 0) parcel.readLong() else null
            val id = parcel.readString()!!
            val commentCount = parcel.readInt()
            val comments = readCommentList(parcel)
            val createTime = parcel.readLong()
            // The list is presized to the count read from the parcel, then filled by that many
            // PostImage reads.
            val images = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<PostImage>(size).also { list ->
                    repeat(size) { list.add(PostImage.CREATOR.createFromParcel(parcel)) }
                }
            } else null
            val likeCount = parcel.readInt()
            val shareCount = parcel.readInt()
            val text = parcel.readString()
            val topic = if (parcel.readInt() != 0) Topic.CREATOR.createFromParcel(parcel) else null
            val user = User.CREATOR.createFromParcel(parcel)
            val isLike = parcel.readInt()
            val hotComments = readCommentList(parcel)
            val video = if (parcel.readInt() != 0) Video.CREATOR.createFromParcel(parcel) else null
            // The fallback only satisfies the non-null type, because writeToParcel writes timeStr
            // as a non-null String.
            val timeStr = parcel.readString() ?: ""
            val shareInfo = if (parcel.readInt() != 0) ShareInfo.CREATOR.createFromParcel(parcel) else null
            val cate = parcel.readInt()
            val tag = parcel.readInt()
            val topicId = parcel.readString()
            val tempFlag = parcel.readInt()
            val userId = parcel.readString() ?: ""
            // isLikeAnim is neither parcelled nor a constructor parameter, so the rebuilt post
            // always starts with it false.
            return Post(
                generatedId, id, commentCount, comments, createTime, images, likeCount, shareCount, text,
                topic, user, isLike, hotComments, video, timeStr, shareInfo, cate, tag, topicId, tempFlag, userId
            )
        }

        /**
         * Returns null on a 0 flag; otherwise it reads a count and that many comments, matching
         * writeCommentList.
         */
        private fun readCommentList(parcel: Parcel): List<Comment>? {
            if (parcel.readInt() == 0) {
                return null
            }
            val size = parcel.readInt()
            val list = ArrayList<Comment>(size)
            repeat(size) { list.add(Comment.CREATOR.createFromParcel(parcel)) }
            return list
        }

        override fun newArray(size: Int): Array<Post?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Post> = PostCreator()
    }
}

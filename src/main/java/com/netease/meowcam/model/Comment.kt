/*
 * Comment is a comment record that Moshi reads from JSON and that can be passed through an Android
 * Parcel. Equality and hashing cover every constructor field except generatedId. writeToParcel and
 * CREATOR.createFromParcel must handle fields in the same order. Nullable non-string fields are
 * written after a 0/1 presence flag, while nullable strings rely on Parcel's own null handling.
 * Nested sub-comments use this same format recursively, so a whole reply tree survives the round
 * trip.
 */
package com.netease.meowcam.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Comment(
    val generatedId: Long?,
    @Json(name = "id")
    var id: String,

    @Json(name = "like_count")
    var likeCount: Int,

    @Json(name = "ctime_str")
    val timeStr: String,

    @Json(name = "user")
    val user: User,

    @Json(name = "create_time")
    val createTime: Long,

    @Json(name = "is_liked")
    var isLike: Int,

    @Json(name = "text")
    var text: String?,

    @Json(name = "is_hot")
    val isHot: Int?,

    @Json(name = "sub_comment_count")
    var subCommentCount: Int,

    @Json(name = "sub_comments")
    val subComments: List<Comment>?,

    @Json(name = "post_id")
    val postId: String?,

    @Json(name = "reply_user")
    val replyUser: User?,

    @Json(name = "ref_cid")
    var refCommentId: String?,

    @Json(name = "cate")
    val cate: Int,

    //0不是子评论，1是子评论
    var isReply: Int,

    // 是否来源于热评的子评论
    var isFromHotComment: Int,

    //0没动画，1有动画
    var isLikeAnim: Int
) : Parcelable {
    /** 是否子评论，同 isReply */
    val isSubComment: Int
        get() = isReply

    /** 评论者id，同 user.id */
    val userId: String
        get() = user.id


    // generatedId is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        // A reference to the same object is equal at once. A null or an object of another runtime
        // class is never equal.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Comment

        // The first field that differs returns false. The subComments check compares the lists,
        // which calls this equals on each nested Comment in turn.
        if (id != other.id) return false
        if (likeCount != other.likeCount) return false
        if (timeStr != other.timeStr) return false
        if (user != other.user) return false
        if (createTime != other.createTime) return false
        if (isLike != other.isLike) return false
        if (text != other.text) return false
        if (isHot != other.isHot) return false
        if (subCommentCount != other.subCommentCount) return false
        if (subComments != other.subComments) return false
        if (postId != other.postId) return false
        if (replyUser != other.replyUser) return false
        if (refCommentId != other.refCommentId) return false
        if (isReply != other.isReply) return false
        if (isFromHotComment != other.isFromHotComment) return false
        if (isLikeAnim != other.isLikeAnim) return false
        return cate == other.cate
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier hash over the same fields that equals compares, so equal
        // comments always get equal hashes. Int fields are added directly, and a null field adds
        // 0. This means isHot null and isHot 0 hash the same but are still unequal under equals.
        var result = id.hashCode()
        result = 31 * result + likeCount
        result = 31 * result + timeStr.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + isLike
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (isHot ?: 0)
        result = 31 * result + subCommentCount
        result = 31 * result + (subComments?.hashCode() ?: 0)
        result = 31 * result + (postId?.hashCode() ?: 0)
        result = 31 * result + (replyUser?.hashCode() ?: 0)
        result = 31 * result + (refCommentId?.hashCode() ?: 0)
        result = 31 * result + isReply
        result = 31 * result + isFromHotComment
        result = 31 * result + isLikeAnim
        result = 31 * result + cate
        return result
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so there are no special contents to report.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag tells the reader whether a long follows. For a null id only the 0 is written.
        if (generatedId != null) {
            parcel.writeInt(1);
            parcel.writeLong(generatedId);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeString(id)
        parcel.writeInt(likeCount)
        parcel.writeString(timeStr)
        // User is written inline rather than through writeParcelable. No class name is stored, so
        // the reader must call User.CREATOR directly at this same position.
        user.writeToParcel(parcel, 0)
        parcel.writeLong(createTime)
        parcel.writeInt(isLike)
        parcel.writeString(text)
        if (isHot != null) {
            parcel.writeInt(1);
            parcel.writeInt(isHot);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeInt(subCommentCount)

        // The layout is a flag, then the size, then each element. This lets the reader tell an
        // empty list (flag 1, size 0) apart from a null list (flag 0).
        if (subComments != null) {
            parcel.writeInt(1);
            parcel.writeInt(subComments!!.size);
            for (item in subComments) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0);
        }

        parcel.writeString(postId)

        if (replyUser != null) {
            parcel.writeInt(1);
            replyUser.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0);
        }

        // These last five fields must stay in the order that createFromParcel reads them.
        parcel.writeString(refCommentId)
        parcel.writeInt(cate)
        parcel.writeInt(isReply)
        parcel.writeInt(isFromHotComment)
        parcel.writeInt(isLikeAnim)
    }

    companion object CREATOR : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            // Any non-zero flag counts as present, matching the 1 the writer puts.
            val isGeneratedId = parcel.readInt() != 0
            val generatedId = if (isGeneratedId) {
                parcel.readLong();
            } else {
                null;
            }
            // id and timeStr are always written as non-null strings, so a null read here means the
            // data is out of step, and !! throws.
            val id = parcel.readString()!!;
            val likeCount = parcel.readInt();
            val timeStr = parcel.readString()!!;
            val user = User.CREATOR.createFromParcel(parcel);
            val createTime = parcel.readLong();
            val isLike = parcel.readInt();
            val text = parcel.readString();

            val isHotId = parcel.readInt() != 0;
            val isHot = if (isHotId) {
                parcel.readInt();
            } else {
                null;
            }
            val subCommentCount = parcel.readInt();

            val isSubCommentsCount = parcel.readInt() != 0
            val subComments = if (isSubCommentsCount) {
                val count = parcel.readInt()
                val subCommentList = ArrayList<Comment>(count)
                // count downTo 1 runs count times. For example, count 3 gives i = 3, 2, 1. A count
                // of 0 yields an empty list, not null.
                for (i in count downTo 1) {
                    // Each element reads a full Comment, including its own sub-comments, in the
                    // order they were written.
                    subCommentList.add(Comment.createFromParcel(parcel))
                }
                subCommentList;
            } else {
                null;
            };

            val postId = parcel.readString()

            val isReplyUserId = parcel.readInt() != 0
            val replyUser = if (isReplyUserId) {
                User.CREATOR.createFromParcel(parcel);
            } else {
                null;
            };

            val refCommentId = parcel.readString()
            val cate = parcel.readInt();
            val isReply = parcel.readInt();
            val isFromHotComment = parcel.readInt()
            val isLikeAnim = parcel.readInt()

            // The arguments follow the constructor's declaration order.
            return Comment(
                generatedId, id, likeCount, timeStr, user, createTime, isLike, text, isHot, subCommentCount,
                subComments,
                postId,
                replyUser,
                refCommentId,
                cate,
                isReply,
                isFromHotComment,
                isLikeAnim
            );
        }

        override fun newArray(size: Int): Array<Comment?> {
            // The creator uses this to allocate typed arrays when a Parcel holds an array of
            // comments.
            return arrayOfNulls(size)
        }
    }
}

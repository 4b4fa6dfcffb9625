/*
 * Binds paged Comment items into rows of a comment list and splits the list into a hot section and
 * a latest section by each item's isFromHotComment flag. onBindViewHolder fills each row, puts a
 * section header on row 0 and on the first non-hot row after a hot one, and routes taps to the
 * constructor callbacks. Headers and row dividers depend on neighbouring items. For that reason
 * the observer wrapper forces a full rebind when items are inserted or removed at the start or
 * just after a hot item. getItem returns null outside the list, so neighbour lookups at either
 * edge need no bounds checks.
 */
package app.post.detail

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ObserverWrappers
import app.init.ViewIds
import app.log.ImageLoader
import app.net.Session
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import com.qmuiteam.qmui.util.QMUIDisplayHelper as DensityUtils
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.R
import com.netease.meowcam.model.Comment
import com.netease.meowcam.ui.common.UsernameView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

/**
 * Every user action is handed to one of these callbacks. onLikeClick also receives the adapter
 * position from bind time, and onAvatarClick receives the tapped view plus a fixed source label.
 */
@SuppressLint("SetTextI18n")
class CommentAdapter(
    val imageLoader: ImageLoader,
    val onDeleteClick: (Comment) -> Unit,
    val onCommentClick: (Comment) -> Unit,
    val onLikeClick: (Comment, Int) -> Unit,
    val onMoreReplyClick: (Comment) -> Unit,
    val onAnimFinish: (Comment) -> Unit,
    val onAvatarClick: (View, Comment, String) -> Unit,
    val onNicknameClick: (Comment) -> Unit
) : PagedListAdapter<Comment, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Holds the position where the latest-comments header was last bound. onBindViewHolder writes
     * it each time it shows that header.
     */
    var latestPosition: Int = 0

    /**
     * Keeps the pairing between the observers passed in from outside and the wrappers handed to
     * super. Both registration and unregistration go through it.
     */
    private val observerWrappers = ObserverWrappers()

    /**
     * Keeps no view references of its own: onBindViewHolder looks up every child by id on itemView
     * at each bind.
     */
    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** The owning adapter, for the row's click helpers. */
        val adapter: CommentAdapter
            get() = this@CommentAdapter
        // Returns the same outer adapter reference as adapter.
        val commentAdapter: CommentAdapter
            get() = this@CommentAdapter

        // Builds one reply line in this order: author, an optional reply-to part naming the
        // target, then the text. It then styles the line with spans. For a userType 1 author, a
        // placeholder character follows the nickname, and the badge image span is laid exactly
        // over that one character.
        fun bindReplyText(comment: Comment, replyText: TextView) {
            val commentUser = comment.user
            val topStr =
                if (commentUser.userType == 1) "${commentUser.nickname}图" else commentUser.nickname
            val replyUser = comment.replyUser
            val bottomStr = if (replyUser != null) {
                if (replyUser.userType == 1) {
                    "\t回复\t${replyUser.nickname}图："
                } else {
                    "\t回复\t${replyUser.nickname}："
                }
            } else "："
            replyText.text = "$topStr$bottomStr${comment.text}"
            val spannable = SpannableString(replyText.text)

            //昵称变黑
            val nicknameColor = ForegroundColorSpan(Color.parseColor("#000000"))
            // The black span covers the nickname plus one following character, or two for userType
            // 1. Example: author Ann of type 0 with a reply target spans 0 until 4, which is Ann
            // and the tab after it. As type 1 it spans 0 until 5, which is Ann, the placeholder
            // and the tab.
            val nicknameWighthGap =
                if (commentUser.userType == 1) 2 else 1
            spannable.setSpan(
                nicknameColor,
                0,
                commentUser.nickname.length + nicknameWighthGap,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            //前面小图标
            if (commentUser.userType == 1) {
                // The badge sits on index nickname.length, the placeholder. If the drawable cannot
                // be loaded, the let block is skipped and the placeholder stays as plain text.
                ContextCompat.getDrawable(replyText.context, R.drawable.ic_comm_tagv)?.let {
                    // 12 dp is converted to pixels, so the badge has the same physical size at any
                    // screen density.
                    val size = DensityUtils.dp2px(replyText.context, 12)
                    it.setBounds(0, 0, size, size)
                    val imageSpan = ScaledImageSpan(it, ImageSpan.ALIGN_BASELINE)
                    spannable.setSpan(
                        imageSpan,
                        commentUser.nickname.length,
                        commentUser.nickname.length + 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }

            //回复的昵称
            if (replyUser != null) {
                // The search starts past the author's nickname so it skips the author's own name.
                // Example: author Ann of type 0 gives Ann, a tab, two characters and a tab, so the
                // target name starts at index 7. The search begins at 5 and finds 7.
                val replyNicknameIndex =
                    replyText.text.indexOf(replyUser.nickname, commentUser.nickname.length + 2)
                val replyNicknameColor = ForegroundColorSpan(Color.parseColor("#000000"))
                // Covers the target's nickname plus the colon after it, or the placeholder and the
                // colon for userType 1. Example: target Bob of type 0 at index 7 spans 7 until 11.
                val replyNicknameWighthGap =
                    if (replyUser.userType == 1) 2 else 1
                spannable.setSpan(
                    replyNicknameColor,
                    replyNicknameIndex,
                    replyNicknameIndex + replyUser.nickname.length + replyNicknameWighthGap,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                replyText.text = spannable

                if (replyUser.userType == 1) {
                    ContextCompat.getDrawable(replyText.context, R.drawable.ic_comm_tagv)?.let {
                        val size = DensityUtils.dp2px(itemView.context, 12)
                        it.setBounds(0, 0, size, size)
                        val imageSpan = ScaledImageSpan(it, ImageSpan.ALIGN_BASELINE)
                        spannable.setSpan(
                            imageSpan,
                            replyNicknameIndex + replyUser.nickname.length,
                            replyNicknameIndex + replyUser.nickname.length + 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
            }
            // This assignment comes after every setSpan call. When there is no reply target, it is
            // the only assignment of the spannable.
            replyText.text = spannable
        }
    }

    /**
     * Rebinds the whole row from getItem(position) on each call, including click listeners. Those
     * listeners capture this comment and this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CommentViewHolder
        holder.itemView.run {
            // Tags the animation view with the position being bound, which replaces any tag left
            // from an earlier bind of this recycled view.
            findViewById<LottieAnimationView>(ViewIds.likeAnim).tag = position
            val categoryLayout: View = findViewById(ViewIds.category)
            val category: TextView = categoryLayout.findViewById(ViewIds.subTitle)
            // Row 0 always gets a header. It shows the hot label when the first comment is hot;
            // otherwise it shows the latest label, because the list then starts directly with
            // latest comments.
            if (position == 0) {// 第一条数据 需要显示类型
                val curComment = getItem(position)
                if (curComment?.isFromHotComment == 1) {
                    categoryLayout.visibility = View.VISIBLE
                    category.text = "热门评论"
                } else {
                    categoryLayout.visibility = View.VISIBLE
                    category.text = "最新评论"
                    latestPosition = position
                }
            } else {
                if (position > 0) {
                    // Below row 0, a header appears only at the section boundary: the previous row
                    // is hot and this row has isFromHotComment 0. Example: flags 1,1,0,0 show the
                    // latest header at row 2 only.
                    val prevComment = getItem(position - 1)
                    if (prevComment?.isFromHotComment == 1) {
                        val curComment = getItem(position)
                        if (curComment?.isFromHotComment == 0) {
                            categoryLayout.visibility = View.VISIBLE
                            category.text = "最新评论"
                            latestPosition = position
                        } else {
                            categoryLayout.visibility = View.GONE
                        }
                    } else {
                        categoryLayout.visibility = View.GONE
                    }
                } else {
                    categoryLayout.visibility = View.GONE
                }
            }
            // A null item, meaning a position outside the list, leaves the rest of the row as it
            // was last bound.
            getItem(position)?.let { comment ->
                if (comment.subCommentCount != 0) {
                    // With two or more replies, both preview lines are filled from subComments[0]
                    // and [1], so that list must hold at least two entries. The total-count line
                    // appears only above two replies; for example, 5 replies shows it with 5.
                    if (comment.subCommentCount != 1) {
                        findViewById<View>(ViewIds.replyContainer).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.firstReply).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.secondReply).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.moreReply).showOrHide(comment.subCommentCount > 2)
                        findViewById<TextView>(ViewIds.moreReply).text = "共${comment.subCommentCount}条回复"
                        comment.subComments?.let {
                            holder.bindReplyText(it[0], findViewById(ViewIds.firstReply))
                            holder.bindReplyText(it[1], findViewById(ViewIds.secondReply))
                        }
                    } else {
                        // With exactly one reply, only the first preview line is bound, and the
                        // second line and the count line are hidden.
                        findViewById<View>(ViewIds.replyContainer).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.secondReply).visibility = View.GONE
                        findViewById<TextView>(ViewIds.moreReply).visibility = View.GONE
                        comment.subComments?.let {
                            holder.bindReplyText(it[0], findViewById(ViewIds.firstReply))
                        }
                    }
                } else {
                    findViewById<View>(ViewIds.replyContainer).visibility = View.GONE
                }

                //大橘标
                val tagv: ImageView = findViewById(ViewIds.thumbCrown)
                tagv.showOrHide(comment.user.hasPets == 1)

                //头像
                imageLoader.loadUrl(comment.user.avatar ?: "", findViewById<QMUIRadiusImageView>(ViewIds.avatar), R.drawable.ic_comm_none_avatar)

                //点击头像跳转到用户信息
                findViewById<QMUIRadiusImageView>(ViewIds.avatar).setClickListenerWithDefaults {
                    onAvatarClick(it, comment, "动态评论区（包括评论详情页）")
                }

                //显示昵称
                val nickNameView: UsernameView = findViewById(ViewIds.nickname)
                nickNameView.setUpView(comment.user)

                //渲染内容
                val contentView: TextView = findViewById(ViewIds.content)
                contentView.text = comment.text

                //点赞动画
                if (comment.isLike == 1 && comment.isLikeAnim == 1) {
                    findViewById<LottieAnimationView>(ViewIds.likeAnim).post(
                        LikeAnimationRunnable(comment, this, holder, position)
                    )
                } else {
                    findViewById<LottieAnimationView>(ViewIds.likeAnim).pauseAnimation()
                    // Otherwise the animation stays frozen at progress 1 when liked and 0 when
                    // not, which is its end frame or its start frame.
                    findViewById<LottieAnimationView>(ViewIds.likeAnim).progress = comment.isLike.toFloat()
                }

                //显示时间
                val textView2: TextView = findViewById(ViewIds.commentTime)
                textView2.text = comment.timeStr

                //点赞显示
                val likeCount2: TextView = findViewById(ViewIds.likeCount)
                likeCount2.text = comment.likeCount.toString()
                // INVISIBLE rather than GONE keeps the count's space in the layout when there are
                // no likes.
                if (comment.likeCount == 0) {
                    likeCount2.visibility = View.INVISIBLE
                } else {
                    likeCount2.visibility = View.VISIBLE
                }
                likeCount2.isSelected = comment.isLike == 1 // 点赞颜色显示

                val textView3: TextView = findViewById(ViewIds.commentCount)
                textView3.text = comment.subCommentCount.toString()
                if (comment.subCommentCount == 0) {
                    textView3.visibility = View.INVISIBLE
                } else {
                    textView3.visibility = View.VISIBLE
                }

                //是否显示删除
                val delete: LinearLayout = findViewById(ViewIds.delete)
                // Delete is offered only when the comment's author id equals the logged-in user's
                // id.
                delete.showOrHide(comment.user.userId == Session.loginInfo?.userId)

                //下划线显示与否
                if (position == itemCount - 1) {
                    findViewById<View>(ViewIds.underLine).visibility = View.INVISIBLE
                } else {
                    val nextIsTheSame =
                        getItem(position + 1)?.isFromHotComment == comment.isFromHotComment
                    findViewById<View>(ViewIds.underLine).visibility =
                        if (nextIsTheSame) View.VISIBLE else View.INVISIBLE
                }

                //点击删除
                delete.setClickListenerWithDefaults {
                    onDeleteClick(comment)
                }

                //顶部点击
                findViewById<LinearLayout>(ViewIds.comment).setClickListenerWithDefaults {
                    onCommentClick(comment)
                }

                //点击回复
                contentView.setClickListenerWithDefaults {
                    onCommentClick(comment)
                }

                //点击点赞
                findViewById<LinearLayout>(ViewIds.like).setClickListenerWithDefaults {
                    // The position passed here is the one from this bind. It does not follow later
                    // shifts unless the row is rebound.
                    onLikeClick(comment, position)
                }

                //点击所有回复
                findViewById<QMUIRoundLinearLayout>(ViewIds.replyContainer).setClickListenerWithDefaults {
                    onCommentClick(comment)
                }

                //点击更多回复
                findViewById<TextView>(ViewIds.moreReply).setClickListenerWithDefaults {
                    onMoreReplyClick(comment)
                }

                //点击昵称
                findViewById<UsernameView>(ViewIds.nickname).setClickListenerWithDefaults {
                    onNicknameClick(comment)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CommentViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_post_detail_comment, parent, false)
        )

    /**
     * A row that leaves the screen mid-animation is snapped to its final frame and paused, so the
     * reused view does not carry a running animation into another comment's bind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as CommentViewHolder
        val likeAnim: LottieAnimationView = holder.itemView.findViewById(ViewIds.likeAnim)
        if (likeAnim.isAnimating) {
            likeAnim.progress = 1f
            likeAnim.pauseAnimation()
        }
    }


    /**
     * Each outside observer is swapped for a wrapper that forwards every event unchanged. On top
     * of that, the wrapper adds a full refresh when an insert or removal may move a section header
     * or divider.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observerWrappers.wrap(observer, object : RecyclerView.AdapterDataObserver() {

            // onChanged only forwards. The notifyDataSetChanged calls below reach this same
            // wrapper as onChanged, so they do not loop.
            override fun onChanged() {
                observer.onChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                observer.onItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeChanged(
                positionStart: Int, itemCount: Int, payload: Any?
            ) {
                observer.onItemRangeChanged(positionStart, itemCount, payload)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                observer.onItemRangeInserted(positionStart, itemCount)
                // An insert at 0 can change the first header, and an insert right after a hot item
                // can move the hot/latest boundary, so all rows are rebound. An insert after a
                // latest item needs only the forwarded event.
                if (positionStart == 0) {
                    notifyDataSetChanged()
                } else {
                    val prevComment = getItem(positionStart - 1)
                    if (prevComment?.isFromHotComment == 1) notifyDataSetChanged()
                }
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                observer.onItemRangeMoved(fromPosition, toPosition, itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                // The neighbour's flag is read before the removal is forwarded. At positionStart 0
                // the flag defaults to 0, and the position test triggers the refresh instead.
                val prevComment = if (positionStart > 0) getItem(positionStart - 1)
                    ?.isFromHotComment else 0
                observer.onItemRangeRemoved(positionStart, itemCount)
                if (positionStart == 0 || prevComment == 1) {
                    notifyDataSetChanged()
                }
            }
        }))
    }

    /**
     * Passes super whatever observerWrappers gives back for this observer. That must be the
     * wrapper registered above, or the removal will not match.
     */
    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observerWrappers.unwrap(observer))
    }

    /**
     * Returns null for any position outside 0 until the item count, including -1 and the count
     * itself. The neighbour lookups in binding and in the observer rely on this; for example, with
     * 3 items both getItem(-1) and getItem(3) are null.
     */
    override fun getItem(position: Int): Comment? {
        return if (super.getItemCount() > 0 && position in 0 until super.getItemCount()) {
            super.getItem(position)
        } else {
            null
        }
    }

    companion object {
        /**
         * Identity includes both hot flags, so a comment id listed once as hot and once as latest,
         * or one that switches sections, counts as a different item. Contents are compared with
         * Comment equality.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Comment>() {
            override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem.id == newItem.id &&
                    oldItem.isFromHotComment == newItem.isFromHotComment &&
                    oldItem.isHot == newItem.isHot
            }

            override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem == newItem
            }
        }
    }


}

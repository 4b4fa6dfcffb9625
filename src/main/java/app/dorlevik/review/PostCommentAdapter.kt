/*
 * Paged adapter for comments with a fixed subtitle row at adapter position 0, so each comment sits
 * one position after its paged-list index. Comment rows bind avatar, nickname, time, like count
 * and animation, a delete button for the logged-in user's own comments, and reply text with a gray
 * prefix and an optional tag icon. Taps go out through the constructor callbacks with the comment
 * and its list index. updateComment copies fresh like and reply data into a loaded item and
 * rebinds it. Each data observer registered on the adapter is wrapped in an OffsetDataObserver
 * through ObserverWrappers.
 */
package app.dorlevik.review

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ObserverWrappers
import app.dialog.OffsetDataObserver
import app.log.ImageLoader
import app.net.Session
import app.post.detail.ScaledImageSpan
import app.util.common.dpToPx
import app.util.common.gone
import app.util.common.invisible
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.MomentComment
import kotlinx.android.synthetic.main.item_post_detail_comment.view.*
import kotlinx.android.synthetic.main.item_post_detail_subtitle.view.*

class PostCommentAdapter(
    private val imageLoader: ImageLoader,
    private val deleteCallback: (comment: MomentComment, position: Int) -> Unit,
    private val commentCallback: (comment: MomentComment) -> Unit,
    private val likeCallback: (comment: MomentComment, position: Int) -> Unit,
    private val onUpdateCallback: (comment: MomentComment, position: Int) -> Unit,
    private val onAvatarCallback: (userId: String) -> Unit,
    private val onNicknameCallback: (userId: String) -> Unit
) : PagedListAdapter<MomentComment, RecyclerView.ViewHolder>(diffCallback) {

    // Declared in the companion so it can be passed to the superclass constructor. Items match by
    // id, contents by equality.
    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<MomentComment>() {
            override fun areItemsTheSame(oldItem: MomentComment, newItem: MomentComment): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: MomentComment, newItem: MomentComment): Boolean {
                return oldItem == newItem
            }
        }
        const val COMMENT_VIEW_TYPE = 2
        const val SUBTITLE_VIEW_TYPE = 1
    }

    // 额外的副标题项
    override fun getItemCount(): Int {
        // The subtitle row is counted even while the paged list is empty, so the count is never
        // below 1.
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) SUBTITLE_VIEW_TYPE else COMMENT_VIEW_TYPE
    }

    // Any view type other than the subtitle inflates the comment layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        SUBTITLE_VIEW_TYPE -> SubtitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post_detail_subtitle, parent, false))
        else -> CommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post_detail_comment, parent, false))
    }

    // A running like animation is moved to its end frame before cancelling, so a recycled holder
    // stops animating; the next bind sets the progress again.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is CommentViewHolder && holder.itemView.likeAnim.isAnimating) {
            holder.itemView.likeAnim.progress = 1f
            holder.itemView.likeAnim.cancelAnimation()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SubtitleViewHolder -> {
                holder.itemView.subTitle.apply {
                    // The margin is changed on a copy, and the reassignment makes the view apply
                    // it.
                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = 20.dpToPx(holder.itemView.context)
                    layoutParams = params
                    text = "全部回复"
                }
            }
            is CommentViewHolder -> {
                // Converts the adapter position to a paged-list index, e.g. adapter position 3
                // reads list item 2.
                val realPos = position - 1

                holder.itemView.likeAnim.tag = realPos

                // Both views are hidden on every bind because holders are reused; nothing in this
                // method shows them again.
                holder.itemView.replyContainer.gone()
                holder.itemView.comment.gone()
                // Hides the divider under the last comment: with itemCount 5 (subtitle plus four
                // comments), the last comment has realPos 3, which equals itemCount - 2.
                holder.itemView.underLine.showOrHide(realPos != itemCount - 2)

                // getItem returns null for placeholders, and in that case only the resets above
                // apply.
                val comment: MomentComment? = getItem(realPos)
                comment?.let {
                    // Delete is visible only when the author's id equals the logged-in user's id;
                    // with no session the comparison is against null.
                    holder.itemView.delete.showOrHide(it.user.userId == Session.loginInfo?.userId)
                    holder.itemView.commentTime.text = it.time
                    holder.itemView.likeCount.text = it.likeCount.toString()
                    if (it.likeCount == 0) {
                        // Invisible rather than gone keeps the count's space in the row.
                        holder.itemView.likeCount.invisible()
                    } else {
                        holder.itemView.likeCount.visible()
                    }

                    holder.itemView.likeCount.isSelected = it.likeStatus == 1
                    // Liked comments play from frame 0 only when updateComment flagged the change,
                    // and otherwise show the end frame; unliked comments show the first frame.
                    if (it.likeStatus == 1) {
                        if (it.shouldAnimateLike) {
                            holder.itemView.likeAnim.progress = 0f
                            holder.itemView.likeAnim.playAnimation()
                        } else {
                            holder.itemView.likeAnim.progress = 1f
                        }
                    } else {
                        holder.itemView.likeAnim.progress = 0f
                    }
                    // Cleared right after binding so later rebinds, such as scrolling back, show
                    // the static end frame instead of replaying.
                    it.shouldAnimateLike = false

                    // These listeners capture this comment and realPos at bind time and are
                    // replaced on each rebind.
                    holder.itemView.content.setClickListenerWithDefaults { _ ->
                        commentCallback.invoke(it)
                    }

                    holder.itemView.delete.setClickListenerWithDefaults { _ ->
                        deleteCallback.invoke(it, realPos)
                    }
                    holder.itemView.like.setClickListenerWithDefaults { _ ->
                        likeCallback.invoke(it, realPos)
                    }
                    // A null avatar is passed on as an empty string, together with the default
                    // avatar drawable.
                    imageLoader.loadUrl(it.user.avatar ?: "", holder.itemView.avatar, R.drawable.ic_comm_none_avatar)
                    holder.itemView.avatar.setClickListenerWithDefaults { _ ->
                        onAvatarCallback.invoke(it.user.userId)
                    }
                    holder.itemView.nickname.setClickListenerWithDefaults { _ ->
                        onNicknameCallback.invoke(it.user.userId)
                    }
                    holder.itemView.nickname.setUpView(it.user)

                    if (it.replyTo != null) {
                        // For userType 1, a single tag character follows the nickname, and the
                        // image span below covers exactly that character.
                        val userTypeTag = if (it.replyTo.userType == 1) "占" else ""
                        // Text is built as prefix, tab, nickname, tag, full-width colon and
                        // content, e.g. nickname abc with userType 1 gives 回复\tabc占：hello.
                        holder.itemView.content.text = "回复\t${it.replyTo!!.nickname}${userTypeTag}：${it.content}"
                        val spannableString = SpannableString(holder.itemView.content.text)
                        // Grays the first two characters, the 回复 prefix.
                        spannableString.setSpan(
                            ForegroundColorSpan(Color.parseColor("#808080")),
                            0,
                            2,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )

                        it.replyTo.let { replyTo ->
                            if (replyTo.userType == 1) {
                                ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_comm_tagv
                                )?.let { drawable ->
                                    val index = holder.itemView.content.text.toString().indexOf(
                                        replyTo.nickname)
                                    // The nickname is found right after the prefix and tab at
                                    // index 3, so for nickname abc start is 6 and end is 7, which
                                    // spans the tag character.
                                    val start = index + replyTo.nickname.length
                                    val end = index + replyTo.nickname.length + 1
                                    // The icon is drawn 12 dp square.
                                    drawable.setBounds(0, 0,
                                        12.dpToPx(holder.itemView.context),
                                        12.dpToPx(holder.itemView.context))
                                    val imageSpan = ScaledImageSpan(drawable, ImageSpan.ALIGN_BASELINE
                                    )
                                    spannableString.setSpan(imageSpan, start, end,
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                                }
                            }
                        }

                        // Replaces the plain text set above with the styled copy; the plain text
                        // was set only so the SpannableString could be built from it.
                        holder.itemView.content.text = spannableString

                    } else {
                        holder.itemView.content.text = it.content
                    }
                }
            }
        }
    }

    inner class SubtitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // position is a paged-list index, not an adapter position. The method returns silently when
    // that item is not loaded or when comment is null. Otherwise it copies like status, like count
    // and reply count onto the existing item and sets the animation flag that onBindViewHolder
    // consumes.
    fun updateComment(comment: MomentComment?, position: Int, animateLike: Boolean) {
        val localComment = getItem(position) ?: return
        comment?.let {
            localComment.likeStatus = it.likeStatus
            localComment.likeCount = it.likeCount
            localComment.replyCount = it.replyCount
            localComment.shouldAnimateLike = animateLike
            // The notification carries the list index; registered observers receive it through the
            // OffsetDataObserver wrapper set up in registerAdapterDataObserver.
            notifyItemRangeChanged(position, 1, null)

            // The callback receives the comment argument, not the updated local item.
            onUpdateCallback.invoke(it, position)
        }
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Each observer the RecyclerView registers is wrapped, and the original is handed to
        // wrappedObservers together with its wrapper.
        super.registerAdapterDataObserver(wrappedObservers.wrap(observer, OffsetDataObserver(true, observer)))
    }

    // Shared by register and unregister, so both go through the same wrapper bookkeeping.
    private val wrappedObservers = ObserverWrappers()

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // unwrap is given the original observer, and its result is what the superclass
        // unregisters.
        super.unregisterAdapterDataObserver(wrappedObservers.unwrap(observer))
    }
}

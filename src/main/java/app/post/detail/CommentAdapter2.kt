/*
 * Lists replies under a post with one header row in front of them, so every reply's adapter
 * position is one past its list index. Binding fills each reply row from a Comment: badge, delete
 * button for the signed-in author, like count and state, avatar, nickname, and a reply-to prefix
 * with an optional inline icon. Like animations are handed to LikeAnimRunnable, which reports back
 * through animFinishCallback, and recycling a row mid-animation cancels it. Data observers
 * registered on the adapter are swapped for wrapping observers kept in an ObserverWrappers
 * instance.
 */
package app.post.detail

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ObserverWrappers
import app.dialog.OffsetDataObserver
import app.init.ViewIds
import app.log.ImageLoader
import app.net.Session
import app.util.common.gone
import app.util.common.invisible
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import app.util.common.visible
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.R
import com.netease.meowcam.model.Comment
import com.netease.meowcam.ui.common.UsernameView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import unnamed.CommentReplyClick

class CommentAdapter2(
    val  imageLoader: ImageLoader,
    val  deleteCallback: (comment: Comment, position: Int) -> Unit,
    val  commentCallback: (comment: Comment) -> Unit,
    val  likeCallback: (comment: Comment, position: Int) -> Unit,
    val animFinishCallback: (comment: Comment) -> Unit,
    val onAvatarClickCallback: (view:View,comment: Comment, position: String) -> Unit,
    val onNicknameClickCallback: (comment: Comment) -> Unit
):
    ListAdapter<Comment, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun getItemCount(): Int {
        // One extra row for the header: three comments give an item count of four, with the header
        // at position 0.
        return super.getItemCount() + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is SubtitleHolder){
            holder.itemView.findViewById<TextView>(ViewIds.subTitle).apply {
                // The top margin is set from code on every bind, converting 20 dp to pixels for
                // the current display.
                val vp = layoutParams as ViewGroup.MarginLayoutParams
                vp.topMargin = QMUIDisplayHelper.dp2px(holder.itemView.context, 20)
                layoutParams = vp
                text =  "全部回复"
            }
        }else if(holder is CommentHolder){
            // Position 0 is the header, so reply rows map to list index position minus one;
            // adapter position 3 binds the comment at index 2.
            val replyPosition = position - 1
            //当前ViewHolder绑定的Position
            holder.itemView.apply {
                val animView = findViewById<LottieAnimationView>(ViewIds.likeAnim)
                // The tag records which list index this row currently shows; LikeAnimRunnable
                // compares it when it finally runs and does nothing if the row was rebound in the
                // meantime.
                animView.tag = replyPosition
                // Both sub-sections are hidden on every bind, so a recycled row starts with them
                // hidden whatever it showed before.
                findViewById<QMUIRoundLinearLayout>(ViewIds.replyContainer).gone()
                findViewById<LinearLayout>(ViewIds.comment).gone()
                // Hides the divider only under the last reply: with three comments itemCount is
                // four, and the last index 2 equals itemCount minus 2.
                findViewById<View>(ViewIds.underLine).showOrHide(replyPosition != itemCount-2)
                val reply = getItem(replyPosition)
                reply?.apply {
                    findViewById<ImageView>(ViewIds.thumbCrown).showOrHide(reply.user.hasPets == 1)
                    findViewById<LinearLayout>(ViewIds.delete).showOrHide(reply.user.userId == Session.loginInfo?.userId)
                    findViewById<TextView>(ViewIds.commentTime).text = timeStr
                    findViewById<TextView>(ViewIds.likeCount).text = likeCount.toString()//设置点赞数
                    if(reply.likeCount == 0){
                        findViewById<TextView>(ViewIds.likeCount).invisible()
                    }else {
                        findViewById<TextView>(ViewIds.likeCount).visible()
                    }
                    findViewById<TextView>(ViewIds.likeCount).isSelected = reply.isLike == 1
                    // A liked comment still flagged for animation plays it after the view is laid
                    // out, through a posted runnable; otherwise any running animation is stopped
                    // and the view jumps to the frame for its like state.
                    if(reply.isLike == 1 && reply.isLikeAnim == 1) {
                        findViewById<LottieAnimationView>(ViewIds.likeAnim)
                            .post(LikeAnimRunnable(reply, holder.itemView, holder, replyPosition))
                    }else {
                        findViewById<LottieAnimationView>(ViewIds.likeAnim).cancelAnimation()
                        // isLike 1 maps to progress 1, the end frame, and 0 maps to the start
                        // frame.
                        findViewById<LottieAnimationView>(ViewIds.likeAnim).progress = reply.isLike.toFloat()
                    }
                    findViewById<TextView>(ViewIds.content).setClickListenerWithDefaults { commentCallback(reply) }

                    findViewById<LinearLayout>(ViewIds.delete).setClickListenerWithDefaults(action = CommentReplyClick(0,replyPosition, reply, holder.itemView, holder) )
                    findViewById<LinearLayout>(ViewIds.like).setClickListenerWithDefaults(action = CommentReplyClick(1,replyPosition, reply, holder.itemView, holder) )
                    // A missing avatar URL is passed on as an empty string, alongside the
                    // placeholder drawable.
                    imageLoader.loadUrl(url = reply.user.avatar ?: "", view = findViewById<QMUIRadiusImageView>(ViewIds.avatar), R.drawable.ic_comm_none_avatar,)
                    val avatarView = findViewById<QMUIRadiusImageView>(ViewIds.avatar)
                    avatarView.setClickListenerWithDefaults { onAvatarClickCallback(avatarView, reply, replyPosition.toString()) }
                    findViewById<UsernameView>(ViewIds.nickname).setClickListenerWithDefaults(action = app.post.detail.CommentReplyClick(reply, holder.itemView, holder, replyPosition))
                    findViewById<UsernameView>(ViewIds.nickname).setUpView(reply.user)
                    if(reply.replyUser != null) {
                        // Replied-to users of type 1 get one placeholder character after their
                        // nickname, which the icon span below covers.
                        val revert =  if(reply.replyUser!!.userType == 1) "占" else ""
                        findViewById<TextView>(ViewIds.content).text = "回复" + "\t" +reply.replyUser!!.nickname + revert + "：" + reply.text
                        // Read back from the view so the span positions below match the exact text
                        // just set.
                        val text = findViewById<TextView>(ViewIds.content).text
                        val stylizedTextString = SpannableString(text).apply {
                            // Colors the first two characters, the reply prefix, leaving the tab,
                            // nickname and body in the default color.
                            setSpan(ForegroundColorSpan(Color.parseColor("#808080")), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        if (reply.replyUser!!.userType == 1) {
                            val drawable =
                                ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_comm_tagv)
                            if (drawable != null) {
                                // indexOf finds the first occurrence of the nickname in the plain
                                // text set above; for a nickname "Ab" the text starts with the
                                // two-character prefix and a tab, so pointPosition is 3 and the
                                // icon covers index 5, the placeholder character.
                                val pointPosition =
                                    findViewById<TextView>(ViewIds.content).text
                                        .indexOf(reply.replyUser!!.nickname.toString())
                                val w = QMUIDisplayHelper.dp2px(holder.itemView.context, 12)
                                drawable.setBounds(0, 0, w, QMUIDisplayHelper.dp2px(holder.itemView.context, 12))
                                stylizedTextString.setSpan(
                                    ScaledImageSpan(drawable, 1),
                                    pointPosition + reply.replyUser!!.nickname.toString().length,
                                    pointPosition + reply.replyUser!!.nickname.toString().length + 1,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        // The styled text replaces the plain text only after both spans are
                        // placed.
                        findViewById<TextView>(ViewIds.content).text = stylizedTextString
                    }else {
                        findViewById<TextView>(ViewIds.content).text = reply.text
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 1 inflates a reply row; getItemViewType returns 1 only for
        // position 0.
        return if (viewType != 1) {
            CommentHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post_detail_comment, parent, false))
        } else {
            SubtitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post_detail_subtitle, parent, false))
        }
    }

    inner class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lets code holding only the holder, such as LikeAnimRunnable, reach the adapter's
         * callbacks.
         */
        val adapter: CommentAdapter2
            get() = this@CommentAdapter2
    }
    inner class SubtitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Comment>() {
            // Rows are matched by comment id; the content check covers the fields onBindViewHolder
            // reads, including isLikeAnim, so a change to the animation flag alone triggers a
            // rebind.
            override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem.id == newItem.id
            }
            override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem.isLikeAnim == newItem.isLikeAnim
                        && oldItem.user == newItem.user
                        && oldItem.text == newItem.text
                        && oldItem.isLike == newItem.isLike
                        && oldItem.likeCount == newItem.likeCount
                        && oldItem.timeStr == newItem.timeStr
                        && oldItem.replyUser == newItem.replyUser
            }
        }
    }


    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if(holder is CommentHolder){
            // A row leaving the screen mid-animation is snapped to its liked end frame and then
            // cancelled, which fires the cancel listener LikeAnimRunnable added, clearing
            // isLikeAnim and calling animFinishCallback.
            if (holder.itemView.findViewById<LottieAnimationView>(ViewIds.likeAnim)?.isAnimating == true) {
                holder.itemView.findViewById<LottieAnimationView>(ViewIds.likeAnim)?.progress = 1f
                holder.itemView.findViewById<LottieAnimationView>(ViewIds.likeAnim)?.cancelAnimation()
            }
        }
    }

    /**
     * Holds the pairing made in registerAdapterDataObserver; unregisterAdapterDataObserver passes
     * the caller's observer to unwrap and removes whatever that returns, so both calls must use
     * this same instance.
     */
    private val wrappedObservers = ObserverWrappers()

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // The superclass receives the wrapping OffsetDataObserver built around the caller's
        // observer, not the caller's observer itself.
        super.registerAdapterDataObserver(wrappedObservers.wrap(observer, OffsetDataObserver(true, observer)))
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(wrappedObservers.unwrap(observer))
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header, type 1; every other position is a reply row, type 2.
        return if(position == 0){
            1
        }else {
            2
        }
    }

}

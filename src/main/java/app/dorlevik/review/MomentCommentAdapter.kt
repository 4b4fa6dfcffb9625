/*
 * Shows a paged list of moment comments in a RecyclerView. Adapter position 0 is always a 1dp
 * spacer, and when the list is non-empty a footer follows the last comment, so comment rows sit
 * one position after their list index. Each comment row shows the author, the content, like state,
 * the reply count and up to two reply previews, and passes taps to the constructor callbacks.
 * Adapter observers are wrapped so that changes reported in list indices, from paging,
 * `submitList` or `updateComment`, reach the RecyclerView. `updateComment` writes like and reply
 * fields into the held item and rebinds that row.
 */
package app.dorlevik.review

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ObserverWrappers
import app.dialog.OffsetDataObserver
import app.log.ImageLoader
import app.net.Session
import app.post.detail.ScaledImageSpan
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import app.util.DensityUtils
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.R
import com.netease.meowcam.model.MomentComment
import com.netease.meowcam.ui.common.UsernameView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

/**
 * The `Int` passed to `likeCallback` and `onUpdateCallback` is a list index, not an adapter
 * position. `updateComment` expects that same index back.
 */
class MomentCommentAdapter(
  val imageLoader: ImageLoader,
  val deleteCallback: (MomentComment) -> Unit,
  val commentCallback: (MomentComment) -> Unit,
  val likeCallback: (MomentComment, Int) -> Unit,
  val moreReplyCallback: (MomentComment) -> Unit,
  val onUpdateCallback: (MomentComment, Int) -> Unit,
  val onAvatarCallback: (userId: String) -> Unit,
  val onNicknameCallback: (userId: String) -> Unit,
) : PagedListAdapter<MomentComment, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

  /**
   * This becomes true through `submitList` when the submitted list is non-empty. It adds one row
   * to `getItemCount` and makes the last position the footer type.
   */
  var hasFooter = false

  /**
   * Type 0 is the spacer, type 1 a comment and type 2 the footer. For example, with 3 comments and
   * a footer, `itemCount` is 5, so the types are 0, 1, 1, 1, 2. With a footer, `itemCount` is at
   * least 2, so position 0 and `itemCount - 1` never coincide.
   */
  override fun getItemViewType(position: Int): Int {
    return when {
      hasFooter -> when (position) {
        0 -> 0
        itemCount - 1 -> 2
        else -> 1
      }

      else -> when (position) {
        0 -> 0
        else -> 1
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      0 -> EmptyViewHolder(
        View(parent.context).apply {
          layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dpToPx(parent.context, 1),
          )
        }
      )

      2 -> FooterViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_follow_apply_footer, parent, false)
      )

      else -> ReplyCommentViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_post_detail_comment, parent, false)
      )
    }
  }

  /**
   * Subtracting 1 turns the adapter position into a list index, because of the spacer at position
   * 0. Only `ReplyCommentViewHolder` reads the index.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    (holder as CommentViewHolder).apply {
      bind(position - 1)
    }
  }

  inner class EmptyViewHolder(itemView: View) : CommentViewHolder(itemView) {
    override fun bind(position: Int) {

    }
  }

  inner class ReplyCommentViewHolder(itemView: View) : CommentViewHolder(itemView) {
    /**
     * `position` is the list index. A null item, such as a paging placeholder, leaves the row as
     * it was.
     */
    override fun bind(position: Int) {
      getItem(position)?.let { item: MomentComment ->
        itemView.apply {
          // A reply count of 0 hides the reply box. A count of 1 fills only the first preview
          // line. A count of 2 or more fills both lines from the first two entries of `replies`,
          // and adds the "more" line only above 2. For example, 5 replies shows two previews plus
          // a total of 5.
          if (item.replyCount == 0) {
            findViewById<QMUIRoundLinearLayout>(R.id.replyContainer).visibility = View.GONE
          } else {
            if (item.replyCount == 1) {
              findViewById<QMUIRoundLinearLayout>(R.id.replyContainer).visibility = View.VISIBLE
              findViewById<TextView>(R.id.secondReply).visibility = View.GONE
              findViewById<TextView>(R.id.moreReply).visibility = View.GONE

              item.replies?.let { list ->
                val firstReply = list[0]

                val firstReplyView = findViewById<TextView>(R.id.firstReply)

                setReplyText(firstReply, firstReplyView)
              }
            } else {
              findViewById<QMUIRoundLinearLayout>(R.id.replyContainer).visibility = View.VISIBLE
              findViewById<TextView>(R.id.firstReply).visibility = View.VISIBLE
              findViewById<TextView>(R.id.secondReply).visibility = View.VISIBLE
              findViewById<TextView>(R.id.moreReply).showOrHide(item.replyCount > 2)
              findViewById<TextView>(R.id.moreReply).text = "共${item.replyCount}条回复"

              item.replies?.let { list ->
                val firstReply = list[0]
                val secondReply = list[1]

                val firstReplyView = findViewById<TextView>(R.id.firstReply)
                val secondReplyView = findViewById<TextView>(R.id.secondReply)

                setReplyText(firstReply, firstReplyView)
                setReplyText(secondReply, secondReplyView)
              }
            }
          }

          imageLoader.loadImage(
            item.user.avatar.orEmpty(),
            findViewById<QMUIRadiusImageView>(R.id.avatar),
            R.drawable.ic_comm_none_avatar,
          )

          findViewById<UsernameView>(R.id.nickname).apply {
            setUsername(item.user.nickname)
            itemView.findViewById<ImageView>(R.id.vTag).showOrHide(
              item.user.userType == 1
            )
          }
          findViewById<TextView>(R.id.content).text = item.content
          findViewById<QMUIRadiusImageView>(R.id.avatar).setClickListenerWithDefaults {
            onAvatarCallback(item.user.userId)
          }
          findViewById<UsernameView>(R.id.nickname).setClickListenerWithDefaults {
            onNicknameCallback(item.user.userId)
          }

          //点赞信息
          if (item.likeStatus == 1) {
            // A liked item with `animateLike` set plays the animation from frame 0. Otherwise the
            // view jumps to the end frame (liked) or the start frame (not liked).
            if (item.animateLike) {
              findViewById<LottieAnimationView>(R.id.likeAnim).progress = 0f
              findViewById<LottieAnimationView>(R.id.likeAnim).playAnimation()
            } else {
              findViewById<LottieAnimationView>(R.id.likeAnim).progress = 1f
            }
          } else {
            findViewById<LottieAnimationView>(R.id.likeAnim).progress = 0f
          }
          // The flag is cleared after one bind, so a later rebind, for example after scrolling,
          // shows the static state instead of replaying.
          item.animateLike = false

          findViewById<TextView>(R.id.commentTime).text = item.time
          findViewById<TextView>(R.id.likeCount).text = item.likeCount.toString()
          // `INVISIBLE`, unlike `GONE`, keeps the count's space, so the row layout does not shift
          // when the count reaches zero.
          if (item.likeCount == 0) {
            findViewById<TextView>(R.id.likeCount).visibility = View.INVISIBLE
          } else {
            findViewById<TextView>(R.id.likeCount).visibility = View.VISIBLE
          }
          // The selected state follows whether the item is liked.
          findViewById<TextView>(R.id.likeCount).isSelected = item.likeStatus == 1
          findViewById<TextView>(R.id.commentCount).text = item.replyCount.toString()
          if (item.replyCount == 0) {
            findViewById<TextView>(R.id.commentCount).visibility = View.INVISIBLE
          } else {
            findViewById<TextView>(R.id.commentCount).visibility = View.VISIBLE
          }

          // Delete shows only for the logged-in user's own comments. With no login info, the
          // comparison is against null and the button stays hidden.
          findViewById<LinearLayout>(R.id.delete)
            .showOrHide(item.user.userId == Session.loginInfo?.userId)

          if (position == itemCount - 1) {
            findViewById<View>(R.id.underLine).visibility = View.INVISIBLE
          } else {
            findViewById<View>(R.id.underLine).visibility = View.VISIBLE
          }

          findViewById<LinearLayout>(R.id.delete).setClickListenerWithDefaults {
            deleteCallback(item)
          }
          findViewById<LinearLayout>(R.id.comment).setClickListenerWithDefaults {
            commentCallback(item)
          }
          findViewById<TextView>(R.id.content).setClickListenerWithDefaults {
            commentCallback(item)
          }

          findViewById<LinearLayout>(R.id.like).setClickListenerWithDefaults {
            // The list index captured here is what `updateComment` later receives to find and
            // rebind this row.
            likeCallback(item, position)
          }

          findViewById<QMUIRoundLinearLayout>(R.id.replyContainer).setClickListenerWithDefaults {
            moreReplyCallback(item)
          }

          findViewById<TextView>(R.id.moreReply).setClickListenerWithDefaults {
            moreReplyCallback(item)
          }
        }
      }
    }

    /**
     * Builds "sender[tag] 回复 target[tag]：content", or "sender[tag]：content" when there is no reply
     * target. A 图 character is appended after a name whose `userType` is 1. That character is the
     * slot that a 12dp image span later covers.
     */
    fun setReplyText(item: MomentComment, textView: TextView) {
      var nicknameStr = item.user.nickname
      nicknameStr = if (item.user.userType == 1) {
        nicknameStr += '图'
        nicknameStr
      } else {
        nicknameStr
      }

      var replyToNickname = item.replyTo?.nickname
      replyToNickname = when {
        item.replyTo == null -> {
          "："
        }

        item.replyTo.userType == 1 -> {
          replyToNickname += "图："
          replyToNickname
        }

        else -> {
          replyToNickname += '：'
          replyToNickname
        }
      }

      val replyText = if (item.replyTo == null) {
        "${nicknameStr}$replyToNickname${item.content}"
      } else {
        "${nicknameStr}\t回复\t${replyToNickname}${item.content}"
      }
      textView.text = replyText

      // Spans are laid over the plain text set just above.
      val builder = SpannableString(textView.text)

      // The coloured range covers the sender name, its tag slot if present, and one more
      // character. For example, sender "Ann" with a tag gives the range 0..5, covering "Ann图" and
      // the following tab.
      builder.setSpan(
        ForegroundColorSpan(
          Color.parseColor("#000000")
        ),
        0,
        item.user.nickname.length + 1 + if (item.user.userType == 1) 1 else 0,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
      )

      if (item.user.userType == 1) {
        val pic = ContextCompat.getDrawable(textView.context, R.drawable.ic_comm_tagv)
        if (pic != null) {
          pic.setBounds(
            0,
            0,
            DensityUtils.dpToPx(textView.context, 12),
            DensityUtils.dpToPx(textView.context, 12)
          )
          // The image span covers exactly the one tag character, at index `nickname.length`.
          builder.setSpan(
            ScaledImageSpan(pic, ImageSpan.ALIGN_BASELINE),
            item.user.nickname.length,
            item.user.nickname.length + 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
          )
        }
      }

      if (item.replyTo != null) {
        // The search starts at the sender length plus 2, past the sender name, so the target is
        // found after "回复". For example, in "Ann图\t回复\tBo：hi" the search starts at 5 and finds
        // "Bo" at 8. The coloured range is then 8..11, covering "Bo：".
        val fromUserStart = textView.text.toString().indexOf(item.replyTo.nickname, item.user.nickname.length + 2)
        builder.setSpan(
          ForegroundColorSpan(
            Color.parseColor("#000000")
          ),
          fromUserStart,
          fromUserStart + item.replyTo.nickname.length + 1 + if (item.replyTo.userType == 1) 1 else 0,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        textView.setText(builder)

        if (item.replyTo.userType == 1) {
          val pic = ContextCompat.getDrawable(textView.context, R.drawable.ic_comm_tagv)
          if (pic != null) {
            pic.setBounds(
              0,
              0,
              DensityUtils.dpToPx(itemView.context, 12),
              DensityUtils.dpToPx(itemView.context, 12)
            )
            // For a tagged target, the tag character sits right after the target name. In the
            // example above with a tagged target, that is index 10..11, inside the coloured range
            // 8..12.
            builder.setSpan(
              ScaledImageSpan(pic, ImageSpan.ALIGN_BASELINE),
              fromUserStart + item.replyTo.nickname.length,
              fromUserStart + item.replyTo.nickname.length + 1,
              Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
          }
        }
      }

      // This final `setText` applies spans added after the earlier `setText`, such as the target's
      // tag image.
      textView.setText(builder)
    }
  }

  inner class FooterViewHolder(itemView: View) : CommentViewHolder(itemView) {
    override fun bind(position: Int) {

    }
  }

  abstract inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(position: Int)
  }

  /**
   * A row recycled mid-animation is snapped to its end frame and paused, so the animation does not
   * keep running on the reused view.
   */
  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    (holder as CommentViewHolder).apply {
      if (this is ReplyCommentViewHolder) {
        itemView.apply {
          val likeAnim = findViewById<LottieAnimationView?>(R.id.likeAnim)
          if (likeAnim != null && likeAnim.isAnimating) {
            likeAnim.progress = 1f
            likeAnim.pauseAnimation()
          }
        }
      }
    }
  }

  /**
   * Each observer is wrapped in `OffsetDataObserver`. `ObserverWrappers` keeps the pairing, so
   * `unregisterAdapterDataObserver` can remove the same wrapper.
   */
  override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
    super.registerAdapterDataObserver(wrappedObservers.wrap(observer, OffsetDataObserver(true, observer)))
  }

  /**
   * This is initialised during construction, before RecyclerView can register any observer.
   */
  private val wrappedObservers = ObserverWrappers()

  override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
    super.unregisterAdapterDataObserver(wrappedObservers.unwrap(observer))
  }

  /**
   * The item count is the list size plus the spacer, plus one more for the footer. An empty or
   * null list gives 1.
   */
  override fun getItemCount(): Int {
    return if (hasFooter) {
      super.getItemCount() + 2
    } else {
      super.getItemCount() + 1
    }
  }

  override fun submitList(list: PagedList<MomentComment>?) {
    // The footer is toggled before `super.submitList`, so `super.getItemCount()` here is still the
    // old list size. For example, going from 5 items to empty removes list index 5, where the
    // footer sat after the old items.
    val footer = !list.isNullOrEmpty()
    if (footer != hasFooter) {
      hasFooter = footer
      // The footer's list index; OffsetDataObserver moves it past the spacer.
      if (footer) notifyItemInserted(super.getItemCount()) else notifyItemRemoved(super.getItemCount())
    }
    super.submitList(list)
  }

  companion object {
    /**
     * Rows match by `id`. Contents are compared with `equals`, so any field difference rebinds the
     * row.
     */
    val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MomentComment>() {
      override fun areItemsTheSame(
        oldItem: MomentComment,
        newItem: MomentComment
      ): Boolean {
        return oldItem.id == newItem.id
      }

      override fun areContentsTheSame(oldItem: MomentComment, newItem: MomentComment): Boolean {
        return oldItem == newItem
      }
    }

  }

  /**
   * `position` is a list index, checked against the list size and not the adapter count. A null
   * `comment` or an out-of-range index does nothing.
   */
  fun updateComment(comment: MomentComment?, position: Int, animate: Boolean) {
    val current = if (super.getItemCount() > 0 && position >= 0 && position < super.getItemCount()) {
      getItem(position)
    } else {
      null
    }
    // The fields are written into the item held by the list, so the next bind reads them directly.
    // `animate` sets the flag that `bind` consumes once.
    current?.apply {
      comment?.let {
        likeStatus = it.likeStatus
        likeCount = it.likeCount
        replyCount = it.replyCount
        animateLike = animate
        // The change is reported in list index terms, like the other notifications that go through
        // the wrapped observers.
        notifyItemRangeChanged(position, 1, null)
        onUpdateCallback(comment, position)
      }
    }
  }
}

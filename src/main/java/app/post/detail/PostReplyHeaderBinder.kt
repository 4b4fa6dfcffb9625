/*
 * Binds the parent comment header on the reply screen each time the observed value changes. It
 * fills in the avatar, nickname, time, counts, like state and delete visibility. Avatar and
 * nickname taps open the author's chat list. Hot comments get a fire icon before their text.
 */
package app.post.detail

import android.text.Spannable
import android.text.SpannableString
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.net.Session
import com.netease.meowcam.R
import com.netease.meowcam.model.Comment
import app.util.common.getDimensionPx
import app.util.common.invisible
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import app.util.common.visible
import com.netease.meowcam.ui.im.ChatListActivity
import com.netease.meowcam.ui.topic.post.PostReplyActivity
import kotlinx.android.synthetic.main.item_post_detail_comment.view.*

class PostReplyHeaderBinder<T>(val activity: PostReplyActivity) : Observer<T> {
  override fun onChanged(t: T) {
    // Each value is cast to Comment, so any other type throws.
    var reply = t as Comment
    activity.originComment = reply
    val view = activity.parentComment
    view.thumbCrown.showOrHide(reply.user.hasPets == 1)
    activity.imageLoader
        .loadUrl(
            reply.user.avatar ?: "",
            view.avatar,
            placeholderId = R.drawable.ic_comm_none_avatar
        )
    view.avatar.setClickListenerWithDefaults {
      ChatListActivity.start(activity, false, reply.user.userId, "动态评论区（包括评论详情页）", 2)
    }
    view.nickname.setClickListenerWithDefaults {
      ChatListActivity.start(activity, false, reply.user.userId, "动态评论区（包括评论详情页）", 2)
    }
    view.nickname
        .setUpView(reply.user)

    view.commentTime.text = reply.timeStr
    view.commentCount.text = reply.subCommentCount.toString()
    // The sub-comment count is only ever made visible here, never hidden.
    if (reply.subCommentCount != 0) {
      view.commentCount.visible()
    }
    view.likeCount.text = reply.likeCount.toString()
    // Invisible rather than gone keeps the count's space in the layout when there are zero likes.
    if (reply.likeCount != 0) {
      view.likeCount.visible()
    } else {
      view.likeCount.invisible()
    }
    view.likeCount.isSelected = reply.isLike == 1
    view.delete.showOrHide(reply.user.userId == Session.loginInfo?.userId)

    activity.inputContent.hint = "写回复"
    if (reply.isHot == 1) {
      // The three-character prefix is a slot that the span over 0 to 3 replaces with the fire
      // icon.
      view.content.text = "占位图${reply.text}"
      val spannable = SpannableString(view.content.text)
      ContextCompat.getDrawable(activity, R.drawable.ic_comm_tag_fire)
          ?.apply {
            // Icon bounds come from getDimensionPx(40) by getDimensionPx(17).
            setBounds(
                0, 0, activity.getDimensionPx(40),
                activity.getDimensionPx(17)
            )
            val span = ScaledImageSpan(this, 3)
            spannable.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
          }
      view.content.text = spannable
    } else {
      view.content.text = reply.text
    }
    // Progress is only set when the animation is at rest, so a running like animation isn't cut
    // short. An isLike of 1 gives 1f.
    if (view.likeAnim.progress == 0f || view.likeAnim.progress == 1f) {
      view.likeAnim.progress = reply.isLike.toFloat()
    }
  }
}

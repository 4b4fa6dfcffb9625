/*
 * Switches the post detail bottom bar between expanded input and collapsed states. Expanding hides
 * the like container, shows send and reports a comment-click event. Collapsing reverses the
 * visibility and drops focus.
 */
package app.post.detail

import app.util.common.gone
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class PostDetailBottomToggle(val activity: PostDetailActivity) : (Boolean, Int) -> Unit {
  override fun invoke(isExpand: Boolean, progress: Int) {
    if (isExpand) {
      activity.updateBottomInputChange(true)
      activity.bottomLikeContainer.gone()
      activity.send.visible()

      activity.reportEvent(
          "post_detail_comment_click",
          mapOf("type" to "评论")
      )
    } else {
      activity.inputContent.clearFocus()
      activity.updateBottomInputChange(false)
      activity.send.gone()
      activity.bottomLikeContainer.visible()
      // The reply target and its hint are reset only when the box is empty, so a half-written
      // reply keeps its target after collapsing.
      if (activity.inputContent.text.toString().isEmpty()) {
        activity.replyTarget = null
        activity.inputContent.hint = activity.getString(R.string.post_detail_input_hint)
      }
    }
  }
}

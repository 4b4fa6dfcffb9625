/*
 * Expands or collapses the reply input, recording the state in inputExpand and reporting a
 * reply-click event on expand.
 */
package app.post.detail

import com.netease.meowcam.ui.topic.post.PostReplyActivity

class PostReplyToggle(val activity: PostReplyActivity) : (Boolean, Int) -> Unit {
  override fun invoke(isExpand: Boolean, progress: Int) {
    if (isExpand) {
      activity.updateBottomInputChange(true)
      activity.inputExpand = true
      activity.reportEvent(
          "post_detail_comment_click",
          mapOf("type" to "回复")
      )
    } else {
      activity.inputContent.clearFocus()
      activity.updateBottomInputChange(false)
      // Collapsing sets the send button's width to 0.
      activity.send.layoutParams = activity.send.layoutParams.apply {
        width = 0
      }
      activity.inputExpand = false
    }
  }
}

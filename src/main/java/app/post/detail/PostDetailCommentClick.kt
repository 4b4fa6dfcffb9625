/*
 * Marks the tapped comment as the reply target, then moves the bottom input to its list position.
 */
package app.post.detail

import com.netease.meowcam.model.Comment
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class PostDetailCommentClick(val activity: PostDetailActivity) : (Comment, Int) -> Unit {
  override fun invoke(comment: Comment, position: Int) {
    activity.replyTarget = comment
    activity.updateBottomInput(position)
  }
}

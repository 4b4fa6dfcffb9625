/*
 * Does the same for the reply activity: it sets the tapped comment as the view model's reply
 * target and ignores the position.
 */
package app.dorlevik.review

import com.netease.meowcam.model.MomentComment
import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity

class CommentReplyAction(private val activity: MomentCommentReplyActivity):((MomentComment, Int) -> Unit) {
        override fun invoke(comment: MomentComment, position: Int) {
            activity.momentViewModel.replyTo = comment
        }
 }

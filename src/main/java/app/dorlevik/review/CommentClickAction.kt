/*
 * Records a tapped comment as the view model's reply target and ignores the position argument.
 */
package app.dorlevik.review

import com.netease.meowcam.model.MomentComment

class CommentClickAction(private val adapter: MomentCommentFragment):((MomentComment, Int) -> Unit) {
        override fun invoke(comment: MomentComment, position: Int) {
            adapter.momentViewModel.replyTo = comment
        }
 }

/*
 * Callback that records a comment and its position on the fragment, then passes both to
 * toggleLike.
 */
package app.dorlevik.review

import com.netease.meowcam.model.MomentComment

class CommentSelectAction(
    private val fragment: MomentCommentFragment
) : (MomentComment, Int) -> Unit {
    override fun invoke(comment: MomentComment, position: Int) {
        fragment.replyTarget = comment
        fragment.commentPosition = position
        fragment.toggleLike(comment, position)
    }
}

/*
 * Aims a reply at the given comment: stores it on the activity, sets a reply hint on the input and
 * opens the keyboard there.
 */
package app.dorlevik.review

import com.netease.meowcam.model.MomentComment
import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity
import kotlinx.android.synthetic.main.activity_moment_comment_reply.*

class ReplyToCommentAction(private val activity: MomentCommentReplyActivity): (MomentComment) -> Unit{
    override fun invoke(comment: MomentComment){
        activity.replyComment = comment
        activity.inputContent.hint = "写回复"
        activity.showKeyboard(activity.inputContent)
    }
}

/*
 * Handles a click on a comment row by passing the comment author's nickname to the adapter's
 * nickname callback.
 */
package app.dorlevik.review

import android.view.View
import com.netease.meowcam.model.MomentComment

class CommentItemClickListener(private val comment: MomentComment, private val view: View, private val holder: PostCommentAdapter.CommentViewHolder, position: Int)
    : (View) -> Unit {

    override fun invoke(clickedView: View) {
        holder.adapter.nicknameCallback.invoke(comment.user.nickname)
    }
}

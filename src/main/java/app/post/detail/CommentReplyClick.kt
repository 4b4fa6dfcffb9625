/*
 * Click handler that passes its comment to the nickname callback of the holder's adapter,
 * whichever view was clicked.
 */
package app.post.detail

import android.view.View
import com.netease.meowcam.model.Comment

class CommentReplyClick(
    val comment: Comment,
    val view: View,
    val listener: CommentAdapter2.CommentHolder,
    position: Int
) : (View) -> Unit {
    override fun invoke(clickedView: View) {
        listener.adapter.onNicknameClickCallback(comment)
    }
}

/*
 * Click handler that sends its comment and the position captured at creation to the holder's
 * adapter through onLikeClick.
 */
package app.post.detail

import android.view.View
import com.netease.meowcam.model.Comment

internal class CommentVoteClick(
    private val comment: Comment,
    private val view: View,
    private val adapter: CommentAdapter.CommentViewHolder,
    private val position: Int
) : (View) -> Unit {


    override fun invoke(it: View) {
        adapter.commentAdapter.onLikeClick(comment, position)
    }

}

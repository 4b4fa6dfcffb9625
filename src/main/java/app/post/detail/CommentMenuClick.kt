/*
 * Click handler that passes its comment to the holder's adapter through onMoreReplyClick, whatever
 * view was clicked.
 */
package app.post.detail

import android.view.View
import com.netease.meowcam.model.Comment

internal class CommentMenuClick(private val comment: Comment,private val view: View,private val adapter: CommentAdapter.CommentViewHolder,private val position: Int) :
    (View) -> Unit {

    override fun invoke(it: View) {
        adapter.commentAdapter.onMoreReplyClick(comment)
    }

}

/*
 * Click handler that passes its comment to the holder's adapter through onCommentClick, ignoring
 * the clicked view.
 */
package app.post.detail

import android.view.View
import com.netease.meowcam.model.Comment

internal class CommentBindClick(private val comment: Comment,private val view: View,private val adapter: CommentAdapter.CommentViewHolder,private val position: Int) :
    (View) -> Unit {

    override fun invoke(it: View) {
        adapter.commentAdapter.onCommentClick(comment)
    }

}

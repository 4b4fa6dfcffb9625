/*
 * Click listener for a comment row that, when invoked, forwards its bound comment to the holder's
 * adapter as a delete click.
 */
package app.post.detail

import android.view.View
import com.netease.meowcam.model.Comment

class CommentClickHandler(
    private val comment: Comment, 
    private val view: View, 
    private val holder: CommentAdapter.CommentViewHolder
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        holder.adapter.onDeleteClick(comment)
    }
}

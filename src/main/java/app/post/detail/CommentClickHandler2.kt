/*
 * Click listener that, whatever view is clicked, calls the holder's adapter onMoreReplyClick with
 * the stored comment.
 */
package app.post.detail

import android.view.View
import com.netease.meowcam.model.Comment

class CommentClickHandler2(val comment: Comment, val view: View, val holder: CommentAdapter.CommentViewHolder): (View) -> Unit{
    override fun invoke(v: View) {
        holder.adapter.onMoreReplyClick(comment)
    }

}

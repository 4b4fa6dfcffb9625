/*
 * Click handler that passes its stored comment to the view holder's adapter through
 * onNicknameClick, ignoring the clicked view.
 */
package app.post.detail

import android.view.View
import com.netease.meowcam.model.Comment

class CommentClickListener(
        private val comment: Comment,
        private val view: View,
        private val viewHolder: CommentAdapter.CommentViewHolder
) : (View) -> Unit {
    override fun invoke(it: View) {
        viewHolder.adapter.onNicknameClick(comment)
    }
}

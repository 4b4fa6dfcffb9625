/*
 * Handles a click on a comment row: it looks up the avatar image inside the row's root view and
 * passes that view, the comment and the comment author's user id to the adapter's onAvatarClick.
 */
package app.post.detail

import android.view.View
import app.init.ViewIds
import com.netease.meowcam.model.Comment
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class AvatarClickAction(
    private val comment: Comment,
    private val rootView: View,
    private val adapterHolder: CommentAdapter.CommentViewHolder,
    position: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        val avatar = rootView.findViewById<QMUIRadiusImageView>(ViewIds.avatar)
        adapterHolder.adapter.onAvatarClick(avatar, comment, comment.user.userId)
    }
}

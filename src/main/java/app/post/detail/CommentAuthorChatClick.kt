/*
 * Click handler that opens the chat screen with the comment author's user id, started from the
 * reply activity with a fixed source label; the view and position arguments are ignored.
 */
package app.post.detail

import android.view.View
import com.netease.meowcam.model.Comment
import com.netease.meowcam.ui.im.ChatListActivity
import com.netease.meowcam.ui.topic.post.PostReplyActivity

internal class CommentAuthorChatClick(private val activity: PostReplyActivity) : (View, Comment, String) -> Unit {

    override fun invoke(view: View, reply: Comment, position: String) {
        val userId = reply.user.id
        ChatListActivity.start(activity, false, userId, "动态评论区（包括评论详情页）", 2)
    }

}

/*
 * Opens the chat list for the comment author's user id, passing a fixed comment-area source label
 * and the number 2.
 */
package app.post.detail

import android.view.View
import com.netease.meowcam.model.Comment
import com.netease.meowcam.ui.im.ChatListActivity
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class PostDetailNicknameClick(val activity: PostDetailActivity) : (View, Comment, String) -> Unit {
  override fun invoke(view: View, comment: Comment, nickname: String) {
    ChatListActivity.start(activity, false, comment.user.userId, "动态评论区（包括评论详情页）", 2)
  }
}

/*
 * Opens a chat with the post's author when invoked.
 */
package app.topic.detail

import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.im.ChatListActivity

class PostChatLambda(val owner: TopicDetailFragment) : Function1<Post, Unit> {

    override fun invoke(post: Post) {
        // activity!! throws if the fragment is detached.
        ChatListActivity.start(owner.activity!!, false, post.userId, "话题详情页", 2)
    }
}

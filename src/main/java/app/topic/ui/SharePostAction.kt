package app.topic.ui

import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.im.ChatListActivity

/**
 * Opens the chat list to share the post. Throws if the fragment is detached.
 */
class SharePostAction(private val fragment: TopicPostFragment) : Function1<Post, Unit> {
    override fun invoke(post: Post) {
        ChatListActivity.start(fragment.activity!!,
            config = post.shareInfo,
            path = "话题详情页")
    }

}

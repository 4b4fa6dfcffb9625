package app.topic.ui

import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.im.ChatListActivity

/**
 * A tap on a post's author name: opens the author's page. Throws if the fragment is detached.
 */
class SharePostAction(private val fragment: TopicPostFragment) : Function1<Post, Unit> {
    override fun invoke(post: Post) {
        ChatListActivity.start(fragment.activity!!,
            userId = post.userId,
            from = "话题详情页")
    }

}

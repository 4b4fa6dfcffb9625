/*
 * Opens ChatListActivity for the clicked post's userId with a fixed source label; throws when the
 * fragment is detached.
 */
package app.topic.ui

import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.im.ChatListActivity

class PostClickHandler(
        private val fragment: TopicSquareFragment
) : (Post) -> Unit {
    override fun invoke(post: Post) {
        ChatListActivity.start(fragment.activity!!, userId = post.userId,
                from = "话题广场")
    }
}

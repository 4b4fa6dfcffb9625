/*
 * Opens ChatListActivity for the post owner's userId with a fixed source label; the fragment's
 * activity is asserted non-null.
 */
package app.topic.ui

import android.view.View
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.im.ChatListActivity

class PostChatListAction(private val fragment: TopicPostFragment) :
    Function2<View, Post, Unit> {
    override fun invoke(
        view: View,
        post: Post
    ) {
        ChatListActivity.start(fragment.activity!!,
            userId = post.ownerId,
            from = "话题详情页")
    }

}

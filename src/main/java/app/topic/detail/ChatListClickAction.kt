/*
 * Opens the chat list for the post author's user id with a fixed source label; the fragment must
 * be attached to an activity.
 */
package app.topic.detail

import android.view.View
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.im.ChatListActivity

/**
 * 点击讨论
 */
class ChatListClickAction(private val fragment: TopicDetailFragment) : Function2<View, Post, Unit> {
    override fun invoke(view: View, post: Post) {
        val activity = fragment.activity!!
        ChatListActivity.start(activity, false, post.user.userId, "话题详情页", 2)
    }
}

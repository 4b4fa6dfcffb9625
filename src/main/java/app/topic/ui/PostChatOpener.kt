/*
 * Click handler for a post that opens the chat list screen for the post's author, passing the
 * topic square label as the source.
 */
package app.topic.ui

import android.view.View
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.im.ChatListActivity

internal class PostChatOpener(
    private val context: TopicSquareFragment
) : Function2<View, Post, Unit> {
    override fun invoke(view: View, post: Post) {
        // the second parameter is left at its default
        ChatListActivity.start(context.requireActivity(), userId = post.userId, from = "话题广场")
    }
}

/*
 * Click handler that opens the chat list screen from the holder's activity, passing the title as
 * the user id and a fixed source label.
 */
package app.dorlevik.review

import android.view.View
import com.netease.meowcam.model.MomentComment
import com.netease.meowcam.ui.im.ChatListActivity

class CommentChatClickListener(
    private val title: String,
    private val holder: CommentBindObserver<*>,
    private val comment: MomentComment,
) : (View) -> Unit {
    override fun invoke(v: View) {
        // The boolean flag keeps its default value
        ChatListActivity.start(
            holder.activity,
            userId = title,
            from = "喵时光评论区"
        )
    }
}

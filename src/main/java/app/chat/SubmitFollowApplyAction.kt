/*
 * Serves as the confirm callback of the first-time approve dialog: it sends the approve request
 * for the stored apply and observes the outcome with ChatFollowActionObserver, tied to the chat
 * list activity's lifecycle.
 */
package app.chat

import com.netease.meowcam.model.FollowApply
import com.netease.meowcam.ui.im.ChatListActivity

internal class SubmitFollowApplyAction(val handler: FollowApplyClickHandler,
                              val apply: FollowApply): () -> Unit {
    override fun invoke() {
        ChatListActivity.getChatViewModel(handler.activity).approveFollowApply(apply)
                .observe(handler.activity, ChatFollowActionObserver(this))
    }
}

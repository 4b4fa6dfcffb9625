/*
 * Re-runs ChatActivity.initData for the held activity on each invocation.
 */
package app.chat

import com.netease.meowcam.ui.im.ChatActivity

class ReloadChatAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        ChatActivity.initData(activity)
    }
}

/*
 * A string callback that hands each received value, with the chat activity, to
 * AppLinkHandler.handleLink.
 */
package app.chat

import app.im.AppLinkHandler
import com.netease.meowcam.ui.im.ChatActivity

class ActivityStringAction(private val activity: ChatActivity) : (String) -> Unit {
    override fun invoke(value: String) {
        AppLinkHandler.handleLink(activity, value)
    }
}

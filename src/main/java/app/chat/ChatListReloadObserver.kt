/*
 * Reloads the activity's chat list on each emitted value, whatever its contents.
 */
package app.chat

import androidx.lifecycle.Observer
import com.netease.meowcam.ui.im.ChatListActivity

class ChatListReloadObserver<T>(private val activity: ChatListActivity) : Observer<T> {
    override fun onChanged(result: T) {
        activity.reloadChatList()
    }

}

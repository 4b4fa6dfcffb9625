/*
 * Casts each emitted value to a list and passes it, with its size, to
 * ChatListActivity.submitItems.
 */
package app.chat

import androidx.lifecycle.Observer
import com.netease.meowcam.ui.im.ChatListActivity

class ChatListItemsObserver<T>(val activity: ChatListActivity) : Observer<T> {
    override fun onChanged(value: T) {
        val items = value as List<*>
        ChatListActivity.submitItems(activity, items, items.size)
    }
}

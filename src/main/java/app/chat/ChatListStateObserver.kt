/*
 * Turns each Resource emission into a screen update: success with non-null UserCenter data goes to
 * onUserCenterLoaded, an error with a message goes to showErrorMsg, and any other status is
 * ignored.
 */
package app.chat

import androidx.lifecycle.Observer
import app.database.model.Resource
import com.netease.meowcam.model.UserCenter
import com.netease.meowcam.ui.im.ChatListActivity

class ChatListStateObserver<T>(val activity: ChatListActivity) : Observer<T> {
    override fun onChanged(value: T) {
        val resource = value as Resource<*>
        // Status ordinal 0 is success, 1 is error.
        when (resource.status.ordinal) {
            0 -> {
                // Null data is dropped, and non-null data of another type makes this cast throw.
                val userCenter = resource.data as UserCenter?
                if (userCenter != null) {
                    ChatListActivity.onUserCenterLoaded(activity, userCenter)
                }
            }
            1 -> {
                val message = resource.message
                if (message != null) {
                    activity.showErrorMsg(message)
                }
            }
        }
    }
}

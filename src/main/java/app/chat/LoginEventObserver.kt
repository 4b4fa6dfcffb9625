/*
 * Reacts to login results: a successful resource with non-null LoginInfo goes to
 * ChatListActivity.handleLoginInfo, an error shows its message as a toast when present, and other
 * statuses are ignored.
 */
package app.chat

import androidx.lifecycle.Observer
import com.netease.meowcam.model.LoginInfo
import com.netease.meowcam.ui.im.ChatListActivity
import app.database.model.Resource
import app.database.model.ResourceStatus as Status

class LoginEventObserver<T>(private val activity: ChatListActivity) :
    Observer<T> {
    override fun onChanged(resource: T) {
        // The cast throws if T is not a Resource, so this observer only fits Resource-valued
        // LiveData.
        resource as Resource<*>
        when (resource.status) {
            Status.SUCCESS -> {
                @Suppress("UNCHECKED_CAST")
                val loginInfo = resource.data as LoginInfo?
                if (loginInfo != null) {
                    ChatListActivity.handleLoginInfo(activity, loginInfo)
                }
            }
            Status.ERROR -> {
                resource.message?.let { activity.showToastDefault(it) }
            }
            else -> {
            }
        }

    }
}

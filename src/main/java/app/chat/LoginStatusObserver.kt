/*
 * Reloads ChatListActivity when the observed status becomes StatusCode.LOGINED; other codes are
 * ignored, and a non-StatusCode value makes the cast throw.
 */
package app.chat

import androidx.lifecycle.Observer
import com.netease.meowcam.ui.im.ChatListActivity
import com.netease.nimlib.sdk.StatusCode

class LoginStatusObserver<T>(private val activity: ChatListActivity) :
    Observer<T> {
    override fun onChanged(status: T) {
        status as StatusCode
        if (status == StatusCode.LOGINED) {
            ChatListActivity.reloadOnLogin(activity)
        }
    }
}

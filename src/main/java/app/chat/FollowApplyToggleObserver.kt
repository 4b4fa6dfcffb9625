/*
 * Treats each observed value as a Boolean emptiness flag and forwards it to showEmptyViewFor,
 * always with the second flag false.
 */
package app.chat

import androidx.lifecycle.Observer
import com.netease.meowcam.ui.im.FollowApplyListActivity

internal class FollowApplyToggleObserver<T>(private val activity: FollowApplyListActivity): Observer<T> {
    override fun onChanged(data: T) {
        val isEmpty = data as Boolean
        FollowApplyListActivity.showEmptyViewFor(activity, isEmpty, false)
    }
}

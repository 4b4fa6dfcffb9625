/*
 * Drives the follow-application layout from a Boolean whose meaning is inverted: the negated value
 * is what reaches showOrHide.
 */
package app.chat

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.init.ViewIds
import app.util.common.showOrHide
import com.netease.meowcam.ui.im.ChatListActivity

class FollowVisibilityObserver(private val activity: ChatListActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.findViewById<ConstraintLayout>(ViewIds.followApplicationLayout)
            .showOrHide(!value)
    }

}

/*
 * Mirrors a list of follow applications into the chat list screen: the follow-application layout
 * is visible only while the list has entries, and the adapter receives a prefix of at most six
 * items.
 */
package app.chat

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.init.ViewIds
import com.netease.meowcam.model.FollowApply
import com.netease.meowcam.ui.im.ChatListActivity

class FollowApplicationObserver<T>(private val activity: ChatListActivity) : Observer<List<T>> {
    override fun onChanged(value: List<T>) {
        // An empty list hides the layout and submits an empty list; a list of 9 submits indices 0
        // to 5.
        if (value.isNotEmpty()) {
            activity.findViewById<ConstraintLayout>(ViewIds.followApplicationLayout).visibility = View.VISIBLE
        } else {
            activity.findViewById<ConstraintLayout>(ViewIds.followApplicationLayout).visibility = View.GONE
        }
        // Show at most the first six applications
        activity.followAdapter.submitList(
            value.subList(0, if (value.size < 6) value.size else 6) as List<FollowApply>
        )
    }
}

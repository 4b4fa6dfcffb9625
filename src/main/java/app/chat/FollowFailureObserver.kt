/*
 * Hides the follow-application layout after a failed load, but only when the adapter holds nothing
 * to show.
 */
package app.chat

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.database.model.LoadResult
import app.database.model.LoadState
import app.init.ViewIds
import com.netease.meowcam.ui.im.ChatListActivity

class FollowFailureObserver(private val activity: ChatListActivity) : Observer<LoadResult> {
    override fun onChanged(value: LoadResult) {
        // Any other state, or a failure while items are already listed, changes nothing; this
        // observer never makes the layout visible.
        if (value.state == LoadState.FAILED && activity.followAdapter.itemCount == 0) {
            activity.findViewById<ConstraintLayout>(ViewIds.followApplicationLayout).let {
                it.visibility = View.GONE
            }
        }
    }

}

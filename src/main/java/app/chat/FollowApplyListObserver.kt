/*
 * Pushes each new paged list of follow applies into the adapter, then hides the empty view if the
 * list has entries or shows it with the second flag false if it is empty.
 */
package app.chat

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.netease.meowcam.model.FollowApply
import com.netease.meowcam.ui.im.FollowApplyListActivity

internal class FollowApplyListObserver<T>(private val activity: FollowApplyListActivity): Observer<T> {
    override fun onChanged(data: T) {
        val applies = data as PagedList<FollowApply>
        activity.followApplyAdapter.submitList(applies)
        if (applies.isNotEmpty()) {
            activity.showEmptyView(false)
        } else {
            activity.showEmptyView(true, false)
        }
    }
}

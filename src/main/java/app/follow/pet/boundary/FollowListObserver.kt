/*
 * Passes each new paged list of followed pets to the activity's adapter, switches the adapter's
 * footer row on or off from the list size, and hides the empty view once any pet exists.
 */
package app.follow.pet.boundary

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import app.init.ViewIds
import app.util.common.gone
import com.netease.meowcam.model.FollowPetInfo
import com.netease.meowcam.ui.im.follow.FollowingPetActivity
import com.netease.meowcam.widget.EmptyView

class FollowListObserver(private val activity: FollowingPetActivity) : Observer<PagedList<FollowPetInfo>> {
    override fun onChanged(list: PagedList<FollowPetInfo>) {
        activity.getAdapter().submitList(list)
        // With pageSize 20, a list of 20 pets keeps the footer off, and 21 turns it on, so the
        // adapter reports 23 rows.
        activity.getAdapter().expanded = list.size > activity.pageSize
        if (list.size > 0) {
            activity.findViewById<EmptyView>(ViewIds.emptyView).gone()
        }
    }
}

/*
 * Feeds each new paged list to the adapter, stores its size on the activity, and hides the empty
 * view once rows exist; it never shows that view.
 */
package app.dorlevik.follow

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.netease.meowcam.model.PetFollower
import com.netease.meowcam.ui.cattime.follow.PetFollowerActivity

class FollowerListObserver(private val activity: PetFollowerActivity) : Observer<PagedList<PetFollower>> {

    override fun onChanged(pagedList: PagedList<PetFollower>) {
        activity.followerAdapter.submitList(pagedList)

        // Toggle Footer
        val newHasFooter = pagedList.size > activity.pageSize
        // Example: with pageSize 20, 21 items show the footer and 20 do not; the full rebind runs
        // only when the flag flips.
        if (activity.followerAdapter.hasFooter != newHasFooter) {
             activity.followerAdapter.hasFooter = newHasFooter
             activity.followerAdapter.notifyDataSetChanged()
        }

        activity.lastListSize = pagedList.size

        if (pagedList.size > 0) {
            activity.setEmptyVisible(false)
        }
    }
}

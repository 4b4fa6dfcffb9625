/*
 * Passes each new paged user list to the owner's adapter, then shows the owner's empty view only
 * when that list holds no users.
 */
package app.cat.follow

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.netease.meowcam.model.User

class FollowListObserver<T>(private val owner: CatFollowFragment) : Observer<T> {
    override fun onChanged(t: T) {
        val pagedList = t as PagedList<User>?
        owner.adapter?.submitList(pagedList)
        if (pagedList?.isEmpty()!!) {
            owner.showEmptyView(true, false)
        } else {
            owner.showEmptyView(false, false)
        }
    }
}

/*
 * Hands each non-null page list to the fragment's adapter, then shows the empty state exactly when
 * that list is empty; null values are ignored.
 */
package app.cache.factory

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.netease.meowcam.model.Notice

class NoticeListObserver(val fragment: UserPostListFragment) : Observer<PagedList<Notice>?> {
    override fun onChanged(value: PagedList<Notice>?) {
        value ?: return
        fragment.adapter?.submitList(value)
        fragment.showEmptyState(value.isEmpty(), false)
    }
}

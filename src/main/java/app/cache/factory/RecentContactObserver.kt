/*
 * Casts each value to RecentContact, stores it on the fragment's adapter and redraws the whole
 * list; nothing happens until an adapter exists.
 */
package app.cache.factory

import androidx.lifecycle.Observer
import com.netease.nimlib.sdk.msg.model.RecentContact

class RecentContactObserver<T>(val fragment: NoticeFragment) : Observer<T> {
    override fun onChanged(o: T) {
        val contact = o as RecentContact?
        fragment.adapter?.let {
            it.recentContact = contact
            it.notifyDataSetChanged()
        }
    }
}

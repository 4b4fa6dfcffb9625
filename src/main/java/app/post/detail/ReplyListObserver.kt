/*
 * Observer that hands each non-null paged reply list to the activity's adapter.
 */
package app.post.detail

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.netease.meowcam.model.Comment
import com.netease.meowcam.ui.topic.post.PostReplyActivity

class ReplyListObserver<T>(
    private val activity: PostReplyActivity
) : Observer<PagedList<Comment>?> {
    override fun onChanged(it: PagedList<Comment>?) {
        it ?: return
        // An empty list is submitted only when the adapter already shows items, so it can clear
        // them.
        if (!it.isEmpty() || activity.adapter.itemCount != 0) {
            activity.adapter.submitList(it)
        }
    }
}

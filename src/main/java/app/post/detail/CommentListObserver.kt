package app.post.detail

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.netease.meowcam.model.Comment
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class CommentListObserver(private val activity: PostDetailActivity) : Observer<PagedList<Comment>?> {

    override fun onChanged(it: PagedList<Comment>?) {
        it ?: return
        // an empty list is only submitted when the adapter is already empty
        if (it.isNotEmpty() || activity.adapter.itemCount != 0) {
            // An empty list is not passed to an empty adapter. A non-empty adapter still receives
            // it, so its rows are cleared.
            activity.adapter.submitList(it)
        }
    }
}

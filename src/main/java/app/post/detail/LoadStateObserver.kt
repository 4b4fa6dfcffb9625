/*
 * Reacts to comment load results in the detail activity by showing the empty layout and a toast
 * with the result message when loading fails.
 */
package app.post.detail

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.database.model.LoadResult
import app.database.model.LoadState
import app.init.ViewIds
import app.util.common.gone
import app.util.common.visible
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class LoadStateObserver(private val activity: PostDetailActivity) : Observer<LoadResult> {

    override fun onChanged(it: LoadResult) {
        //刷新或者加载失败
        if (it.state == LoadState.FAILED && activity.adapter.itemCount == 0) {
            // A failure only replaces the list when no items are shown, so comments that were
            // already loaded stay on screen.
            activity.findViewById<NestedScrollView>(ViewIds.emptyLayout).visible()
            activity.findViewById<RecyclerView>(ViewIds.commentList).gone()
            activity.showToastDefault(it.message.toString())
        }
    }
}

/*
 * Adapter observer that makes the issue activity refresh its empty state after a full data change
 * or after items are removed; insertions alone do not trigger it.
 */
package app.post.detail

import androidx.recyclerview.widget.RecyclerView
import com.netease.meowcam.ui.topic.post.PostIssueActivity

class PostIssueObserver(val activity: PostIssueActivity) :
    RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        activity.refreshEmptyState()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        activity.refreshEmptyState()
    }
}

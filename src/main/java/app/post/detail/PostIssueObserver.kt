package app.post.detail

import androidx.recyclerview.widget.RecyclerView
import com.netease.meowcam.ui.topic.post.PostIssueActivity

class PostIssueObserver(val activity: PostIssueActivity) :
    RecyclerView.g() {
    /**
     * Both overrides recompute the activity's empty state on notification.
     */
    override fun a() {
        activity.refreshEmptyState()
    }

    override fun f(positionStart: Int, itemCount: Int) {
        activity.refreshEmptyState()
    }
}

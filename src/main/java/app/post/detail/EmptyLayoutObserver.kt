/*
 * Switches the detail activity between its empty-state scroll view and the comment list based on
 * an observed flag: true shows the empty layout and hides the list, and false does the reverse.
 */
package app.post.detail

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.util.common.gone
import app.util.common.visible
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class EmptyLayoutObserver(private val activity: PostDetailActivity) : Observer<Boolean> {

    override fun onChanged(it: Boolean) {
        if (it) {
            // only switch when the empty layout is not already shown
            if (activity.findViewById<NestedScrollView>(ViewIds.emptyLayout).visibility != View.VISIBLE) {
                activity.findViewById<NestedScrollView>(ViewIds.emptyLayout).visible()
                activity.findViewById<RecyclerView>(ViewIds.commentList).gone()
            }
        } else {
            // False always restores the list, even when it is already visible.
            activity.findViewById<NestedScrollView>(ViewIds.emptyLayout).gone()
            activity.findViewById<RecyclerView>(ViewIds.commentList).visible()
        }
    }
}

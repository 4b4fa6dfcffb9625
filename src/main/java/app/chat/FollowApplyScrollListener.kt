/*
 * On every scroll, calls the listing's retry callback once the stored RecyclerView has reached its
 * bottom, then updates the footer. The check uses the list passed to the constructor rather than
 * the one given to onScrolled.
 */
package app.chat

import androidx.recyclerview.widget.RecyclerView
import com.netease.meowcam.ui.im.FollowApplyListActivity
import app.util.common.isLinearSlideBottom

internal class FollowApplyScrollListener(
        private val recyclerView: RecyclerView,
        private val activity: FollowApplyListActivity): RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (this.recyclerView.isLinearSlideBottom()) {
            activity.listing?.retry?.invoke()
        }
        activity.updateFooter()
    }
}

/*
 * Single callback that stops the refresh indicator and clears the loading-more state together.
 */
package app.topic.detail

import com.netease.meowcam.ui.community.DiscussionDetailActivity

internal class ResetRefreshAction(private val activity: DiscussionDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.setRefreshing(false)
        activity.viewModel.isLoadingMore.setValue(null)
    }
}

/*
 * Refreshes the topic detail: pushes the detail into the view model, then runs the post list's
 * refresh.
 */
package app.topic.detail

import com.netease.meowcam.model.TopicDetail

class TopicDetailRefreshLambda(val owner: TopicDetailFragment, val detail: TopicDetail) :
    Function0<Unit> {
    override fun invoke() = Unit.also {
        owner.viewModel.updatePagerDetail(detail, 2)
        // Skipped when postListState or its refresh is null.
        owner.postListState?.refresh?.also { it() }
    }
}

/*
 * When invoked, loads the activity's topic into a new LiveData that starts in LOADING and observes
 * it with ReportStatusObserver, which toasts the result. topicId must be non-null. Each call
 * creates its own LiveData and observer.
 */
package app.topic.detail

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.topic.ui.loadTopic
import com.netease.meowcam.ui.community.DiscussionDetailActivity
import kotlinx.coroutines.launch

class ReloadTopicAction(val activity: DiscussionDetailActivity) : () -> Unit {
    override fun invoke() {
        val topicViewModel = activity.viewModel
        val topicId = activity.topicId!!
        val topicDetailLiveData: MutableLiveData<Resource<Any>> = MutableLiveData()
        topicDetailLiveData.value = Resource(ResourceStatus.LOADING, null, null)
        topicViewModel.scope.launch {
            loadTopic(topicDetailLiveData, topicViewModel, topicId)
        }
        topicDetailLiveData.observe(activity, ReportStatusObserver(this))
    }
}

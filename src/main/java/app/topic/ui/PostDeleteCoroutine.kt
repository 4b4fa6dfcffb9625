/*
 * Discards the post being composed on a topic detail screen. It calls deletePostTemp when a topic
 * id is known, clears the upload repository's current post and reports a publish-delete event.
 */
package app.topic.ui

import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.umeng.analytics.MobclickAgent
import app.log.Logger

fun TopicDetailActivity.postDeleteCoroutine() {
    val activity = this
    val topicId = activity.topicId
    if (topicId != null) {
        activity.postViewModel.deletePostTemp(topicId, 1)
    }
    activity.postViewModel.uploadRepository.currentPost = null
    Logger.logInfo("[report event] eventId post_publish_delete params null")
    MobclickAgent.onEvent(activity, "post_publish_delete")
}

/*
 * Discards a pending post: deletes the temporary post if an id is recorded, clears the upload
 * repository's current post, then logs and reports the deletion.
 */
package app.topic.detail

import app.log.Logger
import com.netease.meowcam.ui.community.DiscussionDetailActivity
import com.umeng.analytics.MobclickAgent

internal suspend fun postDeleteCoroutine(activity: DiscussionDetailActivity) {
    activity.tempPostId?.let {
        activity.postViewModel.deletePostTemp(it, 1)
    }
    activity.postViewModel.uploadRepository.currentPost = null


    val params: Map<String, Any>? = null
    Logger.logD("[report event] eventId post_publish_delete params $params")
    MobclickAgent.onEvent(activity, "post_publish_delete")
}

/*
 * Triggers the listing's refresh when both the listing and its refresh exist.
 */
package app.post.detail

import com.netease.meowcam.ui.topic.post.PostReplyActivity

fun postReplyInitCoroutine(activity: PostReplyActivity) {
  activity.listing?.refresh?.invoke()
}

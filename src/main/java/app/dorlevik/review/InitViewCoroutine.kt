/*
 * Starts a refresh of the activity's listing when both the listing and its refresh action exist.
 */
package app.dorlevik.review

import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity

suspend fun MomentCommentReplyActivity.initView() {
    listing?.refresh?.invoke()
}

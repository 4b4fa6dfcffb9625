/*
 * Refreshes the reply activity's listing; it does nothing if the listing or its refresh callback
 * is null.
 */
package app.dorlevik.review

import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity

class ReplyRefreshAction(private val activity: MomentCommentReplyActivity):(() -> Unit) {
        override fun invoke() {
            activity.listing?.refresh?.invoke();
        }
 }

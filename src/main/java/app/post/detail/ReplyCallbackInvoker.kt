/*
 * Triggers the reply listing's refresh, and does nothing when the listing or its refresh is null.
 */
package app.post.detail

import com.netease.meowcam.ui.topic.post.PostReplyActivity

class ReplyCallbackInvoker(private val activity: PostReplyActivity) : () -> Unit {

    override fun invoke() {
        activity.listing?.refresh?.invoke()
    }

}

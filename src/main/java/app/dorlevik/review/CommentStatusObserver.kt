/*
 * Reacts to reply load results by closing the loading dialog and toggling the activity's empty
 * view.
 */
package app.dorlevik.review

import androidx.lifecycle.Observer
import app.database.model.LoadResult
import app.database.model.LoadState as State
import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity

class CommentStatusObserver<T>(private val activity: MomentCommentReplyActivity) : Observer<T> {

    override fun onChanged(value: T) {
        value as LoadResult
        activity.dismissLoadingDialog()

        if (value.state == State.FAILED) {
            // On failure, the empty view appears only when the list has 0 or 1 items; with 2 or
            // more it stays unchanged.
            if (activity.getCommentList().size() <= 1) {
                MomentCommentReplyActivity.setEmptyVisible(activity, true)
            }
        } else
            MomentCommentReplyActivity.setEmptyVisible(activity, false)

    }
}

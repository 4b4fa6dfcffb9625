/*
 * Forwards each paged reply list to the activity's comment list.
 */
package app.dorlevik.review

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.netease.meowcam.model.MomentComment
import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity

class CommentReplyListObserver<T>(private val activity: MomentCommentReplyActivity) : Observer<T> {

    override fun onChanged(value: T) {
        val data = value as PagedList<MomentComment>
        // An empty page is dropped only while the list is also empty; once items exist, even an
        // empty page is submitted.
        if (data.isEmpty() && activity.getCommentList().size() == 0) return
        activity.getCommentList().submit(data)
    }
}

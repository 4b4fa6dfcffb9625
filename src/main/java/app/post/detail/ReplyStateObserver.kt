package app.post.detail

import androidx.lifecycle.Observer
import app.database.model.LoadResult
import com.netease.meowcam.ui.topic.post.PostReplyActivity

class ReplyStateObserver<T>(
    private val activity: PostReplyActivity
): Observer<T> {

    override fun onChanged(value: T) {
        // Throws ClassCastException unless the observed value is a LoadResult.
        val st = value as LoadResult
        activity.hideLoading()
        // the empty view may only be shown in the state at ordinal 1
        if (st.state.ordinal != 1) {
            activity.setEmptyViewVisible(false)
        } else if (activity.adapter.itemCount <= 1) {
            activity.setEmptyViewVisible(true)
        }
    }

}

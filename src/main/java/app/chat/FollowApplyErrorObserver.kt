/*
 * Handles load-state changes of the follow-apply list. A FAILED state toasts its message, and when
 * the adapter holds two items or fewer it also shows the empty view with both flags true.
 */
package app.chat

import androidx.lifecycle.Observer
import app.database.model.LoadResult
import app.database.model.LoadState
import com.netease.meowcam.ui.im.FollowApplyListActivity

internal class FollowApplyErrorObserver<T>(private val activity: FollowApplyListActivity): Observer<T> {
    override fun onChanged(data: T) {
        val result = data as LoadResult
        if (result.state == LoadState.FAILED && activity.followApplyAdapter.itemCount <= 2) {
            activity.showEmptyView(true, true)
        }
        if (result.state == LoadState.FAILED) result.message?.also { activity.showToastDefault(it)  }
    }
}

package app.chat

import android.widget.Toast
import androidx.lifecycle.Observer
import app.database.model.LoadState
import app.data.LoadStatus
import com.netease.meowcam.ui.im.FollowApplyListActivity

internal class FollowApplyErrorObserver<T>(private val activity: FollowApplyListActivity): Observer<T> {
    override fun onChanged(data: T) {
        val result = data as LoadState
        // The empty view appears only on failure with at most two adapter items. A failure with a
        // message toasts regardless.
        if (result.state == LoadStatus.FAILED && activity.followApplyAdapter.itemCount <= 2) {
            activity.showEmptyView(true, true)
        }
        if (result.state == LoadStatus.FAILED) result.message?.also { activity.showToast(it, Toast.LENGTH_SHORT)  }
    }
}

package app.chat

import androidx.lifecycle.Observer
import com.netease.meowcam.ui.im.FollowApplyListActivity

internal class CallbackInvokingObserver<T>(private val activity: FollowApplyListActivity): Observer<T> {
    override fun onChanged(data: T) {
        // Ignores the observed value, and does nothing while listing or refresh is null.
        activity.listing?.refresh?.invoke()
    }
}

/*
 * Shows the unread badge when the observed count is null or non-zero, or when settings report an
 * update; it hides the badge only for zero with no update.
 */
package app.dorlevik.home

import androidx.lifecycle.Observer
import android.view.View
import android.widget.ImageView
import app.init.ViewIds
import com.netease.meowcam.ui.home.HomeActivity

class UnreadBadgeObserver<T>(private val activity: HomeActivity) : Observer<T> {

    override fun onChanged(unreadCount: T) {
        val u = unreadCount as Int?
        (activity.getView(ViewIds.unread) as ImageView).visibility =
            if (u == null || u != 0 || activity.getSettingHasUpdate()) View.VISIBLE else View.GONE
    }

}

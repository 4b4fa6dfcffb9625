package app.dorlevik.home

import androidx.lifecycle.Observer
import android.view.View
import android.widget.ImageView
import app.init.ViewIds
import app.net.Session
import com.netease.meowcam.ui.home.HomeActivity

class DorlevikArrowObserver<T>(private val activity: HomeActivity) : Observer<T> {

    override fun onChanged(isShow: T) {
        if (isShow as Boolean) {
            // The arrow shows only when isShow is true, pets is non-empty, a user is logged in and
            // the current tab is DORLEVIK. Null pets counts as empty.
            if (HomeActivity.getHomeViewModel(activity).pets?.isNotEmpty() != true || Session.currentLoginInfo == null ||
                HomeActivity.getHomeViewModel(activity).currentTab.value != HomePage.DORLEVIK
            ) {
                (activity.getView(ViewIds.dorlevikArrow) as ImageView).visibility = View.GONE
            } else {
                (activity.getView(ViewIds.dorlevikArrow) as ImageView).apply {
                    visibility = View.VISIBLE
                    // Alpha is forced to 1 every time the arrow is shown.
                    alpha = 1F
                }
            }
        } else {
            (activity.getView(ViewIds.dorlevikArrow) as ImageView).visibility = View.GONE
        }
    }

}

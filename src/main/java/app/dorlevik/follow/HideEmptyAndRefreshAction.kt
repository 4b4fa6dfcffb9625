/*
 * Hides the empty view, then calls refresh on the activity's listing; the view stays hidden unless
 * an observer shows it again.
 */
package app.dorlevik.follow

import android.view.View
import com.netease.meowcam.R
import com.netease.meowcam.ui.cattime.follow.PetFollowerActivity
import com.netease.meowcam.widget.EmptyView

class HideEmptyAndRefreshAction(private val activity: PetFollowerActivity) : () -> Unit {

    override fun invoke() {
        activity.findViewById<EmptyView>(R.id.emptyView).visibility = View.GONE
        activity.mListing.refresh()
    }
}

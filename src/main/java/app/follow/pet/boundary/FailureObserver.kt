/*
 * Turns the activity's shared empty view into a network-error screen with a refresh button when a
 * load fails and no pet rows are shown. Tapping the button hides the empty view and asks the
 * activity's listing to refresh. The button listener is set again on each such failure.
 */
package app.follow.pet.boundary

import androidx.lifecycle.Observer
import app.database.model.LoadResult
import app.database.model.LoadState
import app.init.ViewIds
import app.util.common.gone
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.ui.im.follow.FollowingPetActivity
import com.netease.meowcam.widget.EmptyView

class FailureObserver(private val activity: FollowingPetActivity) : Observer<LoadResult> {
    override fun onChanged(result: LoadResult) {
        // The adapter always counts one spacer row, so a count of 1 or less means no pet rows are
        // on screen.
        if (result.status == LoadState.FAILED && activity.getAdapter().itemCount <= 1) {
            activity.findViewById<EmptyView>(ViewIds.emptyView).let { view ->
                view.setTipsText(activity.getString(R.string.chat_error_tips))
                view.setImageSource(R.mipmap.picture_network)
                view.setBtnText(activity.getString(R.string.refresh))
                view.setBtnVisible(true)
                view.visible()
            }
            activity.findViewById<EmptyView>(ViewIds.emptyView).setBtnClickListener {
                activity.findViewById<EmptyView>(ViewIds.emptyView).gone()
                activity.mListing.refresh()
            }
        }
    }
}

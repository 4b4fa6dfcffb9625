/*
 * Turns the empty view into a network-error prompt with a refresh button when a load fails and
 * nothing is listed; it only ever shows the view, never hides it.
 */
package app.dorlevik.follow

import androidx.lifecycle.Observer
import com.netease.meowcam.R
import com.netease.meowcam.ui.cattime.follow.PetFollowerActivity
import com.netease.meowcam.widget.EmptyView
import app.database.model.LoadResult
import app.database.model.LoadState

class EmptyErrorObserver(private val activity: PetFollowerActivity) : Observer<LoadResult> {

    override fun onChanged(loadResult: LoadResult) {
        // A failure while rows are already shown leaves the list in place.
        if (loadResult.state == LoadState.FAILED && activity.followerAdapter.itemCount == 0) {
            val emptyView = activity.findViewById<EmptyView>(R.id.emptyView)
            emptyView.tipsText = activity.getString(R.string.chat_error_tips)
            emptyView.btnText = activity.getString(R.string.refresh)
            emptyView.setBtnVisible(true)
            emptyView.setImageSource(R.mipmap.picture_network)
            activity.setEmptyVisible(true)
        }
    }
}

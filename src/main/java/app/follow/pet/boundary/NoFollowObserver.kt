/*
 * When the observed flag is true, fills the activity's shared empty view with a no-follows
 * message, an image and a button, then shows it. The button opens the home activity. A false value
 * leaves the empty view as it is, so hiding it is up to other code such as FollowListObserver.
 */
package app.follow.pet.boundary

import androidx.lifecycle.Observer
import app.init.ViewIds
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.ui.im.follow.FollowingPetActivity
import com.netease.meowcam.widget.EmptyView

class NoFollowObserver(private val activity: FollowingPetActivity) : Observer<Boolean> {
    override fun onChanged(noFollow: Boolean) {
        if (noFollow) {
            activity.findViewById<EmptyView>(ViewIds.emptyView).let { emptyView ->
                emptyView.setTipsText("目前还未关注任何猫咪\n去「晒猫」逛逛")
                emptyView.setBtnVisible(true)
                emptyView.setBtnText("去逛逛")
                emptyView.visible()
            }
            activity.findViewById<EmptyView>(ViewIds.emptyView).let {
                it.setImageSource(R.drawable.ic_comm_img_no_follow)
            }
            activity.findViewById<EmptyView>(ViewIds.emptyView).let {
                // Each true value sets the button listener again on the same empty view that
                // FailureObserver also configures.
                it.setBtnClickListener {
                    HomeActivity.open(activity)
                }
            }
        }
    }

}

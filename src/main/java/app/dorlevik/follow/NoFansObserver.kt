/*
 * When the flag is true, shows the no-followers state without a button; false or null leaves the
 * screen untouched.
 */
package app.dorlevik.follow

import androidx.lifecycle.Observer
import com.netease.meowcam.R
import com.netease.meowcam.ui.cattime.follow.PetFollowerActivity
import com.netease.meowcam.widget.EmptyView

class NoFansObserver(private val activity: PetFollowerActivity) : Observer<Boolean> {

    override fun onChanged(it: Boolean?) {
        if (it == true) {
            val emptyView = activity.findViewById<EmptyView>(R.id.emptyView)
            // A fixed tip saying there are no fans yet and suggesting inviting friends.
            emptyView.tipsText = "还没有粉丝哦，喊好友来吸猫吧~"
            emptyView.setBtnVisible(false)
            emptyView.setImageSource(R.drawable.ic_comm_no_fans)
            activity.setEmptyVisible(true)
        }
    }
}

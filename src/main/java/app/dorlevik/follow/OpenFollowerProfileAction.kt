/*
 * Handles a tap on a follower. With zero pets it shows the ta_no_miaotime toast; otherwise it
 * opens that user's guest page with their id and nickname.
 */
package app.dorlevik.follow

import com.netease.meowcam.R
import com.netease.meowcam.model.PetFollower
import com.netease.meowcam.ui.dorlevik.DorleVikGuestActivity
import com.netease.meowcam.ui.cattime.follow.PetFollowerActivity
import app.base.BaseActivity

class OpenFollowerProfileAction(private val activity: PetFollowerActivity) : (PetFollower) -> Unit {

    override fun invoke(follower: PetFollower) {
        if (follower.petsNum == 0) {
            val msg = activity.getString(R.string.ta_no_miaotime)
            BaseActivity.showToastDefault(activity, msg)
        } else {
            DorleVikGuestActivity.start(activity,
                    follower.followerId, follower.nickname, null, 0, "关注")
        }
    }
}

/*
 * Handles a tap on a followed pet. A pet owned by the logged-in user opens the home activity at
 * that pet; any other opens the guest activity with the owner's id and raiser name, each empty
 * when null.
 */
package app.follow.pet.boundary

import com.netease.meowcam.model.FollowPetInfo
import com.netease.meowcam.ui.dorlevik.DorleVikGuestActivity
import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.ui.im.follow.FollowingPetActivity
import app.net.Session

class PetClickAction(private val activity: FollowingPetActivity) : (FollowPetInfo) -> Unit {
    override fun invoke(info: FollowPetInfo) {
        // When no one is logged in and info.userId is also null, both sides are null and compare
        // equal, so the home activity opens.
        if (info.userId == Session.loginInfo?.userId) {
            HomeActivity.start(activity, info.id)
        } else {
            DorleVikGuestActivity.start(
                activity,
                info.userId ?: "",
                info.raiserName ?: "",
                info.id,
                entry = 1001,
                entryName = "关注"
            )
        }
    }
}

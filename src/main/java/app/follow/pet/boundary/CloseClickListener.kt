/*
 * A view click callback that finishes the given following-pet activity, whichever view was
 * clicked.
 */
package app.follow.pet.boundary

import android.view.View
import com.netease.meowcam.ui.im.follow.FollowingPetActivity

class CloseClickListener(private val activity: FollowingPetActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.finish()
    }
}

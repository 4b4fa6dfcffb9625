/*
 * Opens the following-pet screen for a view click, passing the stored type and the fixed value
 * 1002.
 */
package app.chat

import android.view.View
import com.netease.meowcam.ui.im.ChatListActivity
import com.netease.meowcam.ui.im.follow.FollowingPetActivity

class OpenFollowingAction(private val activity: ChatListActivity, private val type: Int) :
    (View) -> Unit {
    override fun invoke(view: View) {
        FollowingPetActivity.start(activity, type, 1002)
    }
}

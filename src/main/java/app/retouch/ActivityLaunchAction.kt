package app.retouch

import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity

class ActivityLaunchAction(val owner: DeleteButtonClickListener) : () -> Unit {

    override fun invoke() {
        // The retouch screen is launched from the activity held by the delete listener.
        PhotoRetouchingActivity.launchFrom(owner.activity)
    }

}

package app.ui.main

import app.init.ViewIds
import com.netease.meowcam.ui.main.MainActivity
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * Passes itself to ResetFlagAction, which receives it when the scale animation is started.
 */
class LatestPhotoAnimAction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // The view is looked up on each call rather than held.
        val image = activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto)
        // Scale the latest-photo thumbnail from 1.25 back down to its normal size
        activity.animateScale(image, 1.25f, 1.0f, ResetFlagAction(this))
    }
}

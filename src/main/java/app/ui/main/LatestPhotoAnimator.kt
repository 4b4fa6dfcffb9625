/*
 * Plays a scale animation on the latest-photo preview from 1.25 down to 1, passing a
 * ClearActivityBusyFlag built from this animator to the animation call.
 */
package app.ui.main

import com.netease.meowcam.R
import com.netease.meowcam.ui.main.MainActivity
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * 预览区图片动画播放逻辑
 */
class LatestPhotoAnimator(
    val holder: MainActivity.LatestPhotoHolder
) : Function0<Unit> {
    override fun invoke() {
        val activity = holder.activity
        val photoWidget = activity.findViewById<QMUIRadiusImageView>(R.id.latestPhoto)
        MainActivity.animateViewScale(activity, photoWidget, 1.25f, 1f, ClearActivityBusyFlag(this))
    }
}

/*
 * Hides the filter, latest-photo, dorleVik and cat-emoji layouts and the group-capture animation
 * panel once the animation finishes.
 */
package app.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout
import app.init.ViewIds
import com.netease.meowcam.ui.main.MainActivity

class GroupCaptureAnimationListener(private val activity: MainActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // INVISIBLE rather than GONE keeps each view's layout space, so the surrounding layout
        // does not shift.
        activity.findViewById<LinearLayout>(ViewIds.chooseFilterLayout).visibility = View.INVISIBLE
        activity.findViewById<LinearLayout>(ViewIds.latestPhotoLayout).visibility = View.INVISIBLE
        activity.findViewById<LinearLayout>(ViewIds.dorleVikLayout).visibility = View.INVISIBLE
        activity.findViewById<LinearLayout>(ViewIds.catEmojiLayout).visibility = View.INVISIBLE
        activity.findViewById<View>(ViewIds.groupCaptureAnimPanel).visibility = View.INVISIBLE
    }
}

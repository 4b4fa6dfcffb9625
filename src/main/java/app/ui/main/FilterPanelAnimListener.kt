/*
 * Reveals the filter chooser panel when its animation starts. Unless the activity is in
 * target_select mode, it also shows the latestPhoto, dorleVik and catEmoji rows.
 */
package app.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout
import app.init.ViewIds
import app.text.AppHelper
import com.netease.meowcam.ui.main.MainActivity

class FilterPanelAnimListener(private val activity: MainActivity) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        activity.findViewById<LinearLayout>(ViewIds.chooseFilterLayout).visibility = View.VISIBLE

        // In target_select mode only the filter chooser is revealed, and the other three rows keep
        // whatever visibility they already had.
        if (activity.mode != "target_select") {
            activity.findViewById<LinearLayout>(ViewIds.latestPhotoLayout).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(ViewIds.dorleVikLayout).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(ViewIds.catEmojiLayout).visibility = View.VISIBLE
        }

        val controller = activity.cameraController
        // The group-capture panel is shown only when a controller exists and is on the front
        // camera; otherwise its visibility is left untouched.
        if (controller != null && controller.isFrontCamera()) {
            AppHelper.setActivityViewVisibility(
                activity,
                ViewIds.groupCaptureAnimPanel,
                "groupCaptureAnimPanel",
                android.view.View.VISIBLE
            )
        }
    }
}

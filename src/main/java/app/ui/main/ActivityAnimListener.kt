/*
 * Sends each frame of one animator to a single update path that is fixed by mode at construction.
 * Mode 0 forwards the frame unchanged to an AlphaUpdateListener. Mode 1 writes the frame's value
 * straight into translationY of six views.
 */
package app.ui.main

import android.animation.ValueAnimator
import android.view.View
import app.init.ViewIds
import com.netease.meowcam.ui.main.MainActivity

/**
 * Update listener of the mode-switch animation. Mode 0 fades the camera controls (same as
 * AlphaUpdateListener); mode 1 moves the bottom controls by the animated value (pixels), so they
 * slide back into place as it runs to 0.
 */
class ActivityAnimListener(private val mode: Int, private val activity: MainActivity) :
    ValueAnimator.AnimatorUpdateListener {
    /**
     * Created for every mode, even though only mode 0 uses it.
     */
    private val alphaListener = AlphaUpdateListener(activity)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Any mode other than 0 or 1 ignores every frame.
        when (mode) {
            0 -> alphaListener.onAnimationUpdate(animation)
            1 -> {
                // The cast only works on a Float animator, for example one from
                // ValueAnimator.ofFloat. Any other value type throws ClassCastException here.
                val value = animation.animatedValue as Float
                // A view missing from the current layout is skipped by the safe call.
                listOf(
                    ViewIds.takePicture, ViewIds.latestPhotoLayout, ViewIds.chooseFilterLayout,
                    ViewIds.dorleVikLayout, ViewIds.catEmojiLayout, ViewIds.groupCaptureAnimPanel
                ).forEach { activity.findViewById<View?>(it)?.translationY = value }
            }
        }
    }
}

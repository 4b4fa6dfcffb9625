/*
 * Slides the small-screen image vertically, setting its translationY to each animation frame's
 * value; the animator must yield Float values.
 */
package app.ui.main

import android.animation.ValueAnimator
import android.widget.ImageView
import app.init.ViewIds
import com.netease.meowcam.ui.main.MainActivity

class SmallScreenAnimatorUpdater(private val activity: MainActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        activity.findViewById<ImageView>(ViewIds.smallScreen).translationY = animation!!.animatedValue as Float
    }
}

/*
 * An animation update listener that sets the small-screen image view's vertical translation to the
 * animator's current Float value on each frame.
 */
package app.ui.main

import android.animation.ValueAnimator
import android.widget.ImageView
import app.init.ViewIds
import com.netease.meowcam.ui.main.MainActivity

class SmallScreenAnimListener(val activity: MainActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.findViewById<ImageView>(ViewIds.smallScreen).translationY = animation.animatedValue as Float
    }
}

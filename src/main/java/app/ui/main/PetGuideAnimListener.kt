/*
 * An animation update listener that applies the animator's current Float value as the vertical
 * translation of both the pet guide and the pet menu. This keeps the two views moving together,
 * and a missing guide is skipped.
 */
package app.ui.main

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.init.ViewIds
import com.netease.meowcam.ui.main.MainActivity

class PetGuideAnimListener(val activity: MainActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.findViewById<ConstraintLayout>(ViewIds.callPetGuide)?.translationY = animation.animatedValue as Float
        activity.findViewById<View>(ViewIds.callPetMenu).translationY = animation.animatedValue as Float
    }
}

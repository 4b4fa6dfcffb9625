/*
 * Moves the call-pet guide and menu vertically together, copying each animation frame's value into
 * both views' translationY.
 */
package app.ui.main

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.init.ViewIds
import com.netease.meowcam.ui.main.MainActivity

class CallPetAnimatorUpdater(private val activity: MainActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // The animator must produce Float values or the cast throws; a missing guide is skipped.
        activity.findViewById<ConstraintLayout>(ViewIds.callPetGuide)?.translationY = animation!!.animatedValue as Float
        activity.findViewById<View>(ViewIds.callPetMenu).translationY = animation!!.animatedValue as Float
    }
}

/*
 * When the animation ends, the view is set to GONE first, so onEnd already sees it hidden and out
 * of layout.
 */
package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnEndListener(private val view: View, private val onEnd: (() -> Unit)?) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        onEnd?.invoke()
    }

}

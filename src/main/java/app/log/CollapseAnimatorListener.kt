/*
 * When the animation ends, sets the view's layout height to the given value, hides it with GONE,
 * and then runs the optional callback.
 */
package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class CollapseAnimatorListener(
    private val view: View,
    private val height: Int,
    private val callback: (() -> Unit)?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        val params = view.layoutParams
        params.height = height
        // The params are assigned back so that the view lays itself out again with the new height.
        view.layoutParams = params
        view.visibility = View.GONE
        callback?.invoke()
    }

}

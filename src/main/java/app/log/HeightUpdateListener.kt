/*
 * Copies the animator's current Float value into the view's layout height on every frame. For
 * example, 120.7 becomes 120 px.
 */
package app.log

import android.animation.ValueAnimator
import android.view.View

class HeightUpdateListener(
    private val view: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values, as ValueAnimator.ofFloat does; any other type
        // throws ClassCastException.
        val height = animation.animatedValue as Float
        val params = view.layoutParams
        params.height = height.toInt()
        view.layoutParams = params
    }
}

/*
 * When the animation ends, sets the layout's animated view to GONE so it no longer takes space.
 */
package app.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.netease.meowcam.ui.main.GestureLayout

class GestureLayoutHideListener(private val layout: GestureLayout) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        layout.animatedView.visibility = View.GONE
    }
}

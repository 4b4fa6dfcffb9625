/*
 * Marks the slide-in owner's filter panel as shown once its show animation ends.
 */
package app.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ShowAnimationEndListener(private val owner: FilterPanelSlideIn) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        owner.panel.isPanelShown = true
    }
}

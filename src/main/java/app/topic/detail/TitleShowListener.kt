/*
 * When the title fade-in ends, clears titleShowing so that animateTitle can start another fade-in.
 */
package app.topic.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class TitleShowListener(private val fragment: DiscussionFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        fragment.titleShowing = false
    }
}

/*
 * When the animation it listens to ends, hides the issue-post Lottie view and sets the fragment's
 * issueHidden flag to false.
 */
package app.topic.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.init.ViewIds
import com.airbnb.lottie.LottieAnimationView

class HideIssuePostAnimListener(private val fragment: TopicSquareFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // fragment.view is null once the view is gone, so hiding is skipped.
        val lottieView = fragment.view?.findViewById<LottieAnimationView>(ViewIds.issuePost)
        lottieView?.visibility = View.GONE
        fragment.issueHidden = false
    }
}

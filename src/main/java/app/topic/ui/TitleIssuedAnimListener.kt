/*
 * When the title animation ends, clears the fragment's issueShown flag and, in the fragment's
 * scope, plays the issue-post Lottie hint unless a stored preference says it was already shown.
 */
package app.topic.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.init.ViewIds
import app.log.getPreference
import app.log.putPreference
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TitleIssuedAnimListener(private val fragment: TopicSquareFragment) : AnimatorListenerAdapter() {
    /**
     * Looked up on each access through requireView, which throws if the fragment has no view.
     */
    private val lottie: LottieAnimationView
        get() = fragment.requireView().findViewById(ViewIds.issuePost)

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        fragment.issueShown = false
        fragment.scope.launch {
            showIssueHint()
        }
    }

    private suspend fun showIssueHint(){
        val showed = getPreference(fragment.activity!!, "home_topic_issue_lottie_shown", false)
        if (showed) {
            return
        }
        // A cancelled play resets the animation to its first frame; each call that passes the
        // preference check adds another such listener.
        lottie.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                lottie.progress = 0F
            }
        })
        // The preference is written only after play starts, so a coroutine cancelled during this
        // delay leaves it unset.
        delay(500)
        lottie.playAnimation()
        putPreference(fragment.activity!!, "home_topic_issue_lottie_shown", true)
    }

}

/*
 * Fades the activity's more-actions icon in or out over 100 ms with linear timing, then suspends
 * the caller until the fade finishes. When showing is true, alpha goes from 0 to 1; otherwise it
 * goes from 1 to 0. If the icon is not visible, run returns at once without animating or
 * suspending.
 */
package app.topic.detail

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.init.ViewIds
import app.log.ContinuationAnimatorListener
import app.log.ResumeOnAnimationEnd
import com.netease.meowcam.ui.community.DiscussionDetailActivity
import kotlinx.coroutines.suspendCancellableCoroutine

public class DeleteOrReportAnimation(private val activity: DiscussionDetailActivity, private val showing: Boolean) {
    suspend fun run() {
        val moreView = this.activity.findViewById<ImageView>(ViewIds.actionMore)
        // Only a visible icon is animated, so a hidden icon never gets its alpha changed here.
        if (moreView.visibility == View.VISIBLE) {
            val animator = when (showing) {
                true -> ObjectAnimator
                        .ofFloat(moreView, "alpha", 0f, 1f)
                false -> ObjectAnimator
                        .ofFloat(moreView, "alpha", 1f, 0f)
            }
            animator.duration = 100
            animator.interpolator = LinearInterpolator()
            // Suspends the caller until the listener resumes it, so the following code runs after
            // the fade. Each direction uses its own listener.
            suspendCancellableCoroutine<Unit> { completeSignal ->
                animator.addListener(if (showing) { ResumeOnAnimationEnd(completeSignal) } else
                { ContinuationAnimatorListener(completeSignal) })
                animator.start()
            }
        }
    }
}

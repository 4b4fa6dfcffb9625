/*
 * Suspends while a view's alpha fades linearly from 1 to 0 over 100 ms, then sets the view to
 * GONE.
 */
package app.album.ui

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import app.log.ContinuationAnimatorListener
import kotlinx.coroutines.CompletableDeferred

suspend fun fadeOutView(view: View) {
    val deferred = CompletableDeferred<Unit>()

    val alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
    alpha.duration = 100
    alpha.interpolator = LinearInterpolator()
    // Only this listener receives the deferred, so the await below resumes only once the listener
    // completes it.
    alpha.addListener(ContinuationAnimatorListener(deferred))
    alpha.start()

    // 等待动画完成
    deferred.await()

    view.visibility = View.GONE
}

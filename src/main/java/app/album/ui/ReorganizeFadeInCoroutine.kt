/*
 * Suspends while fading a view's alpha from 0 to 1 linearly over 100 ms. It returns once the
 * deferred passed to ResumeOnAnimationEnd is completed.
 */
package app.album.ui

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import app.log.ResumeOnAnimationEnd
import kotlinx.coroutines.CompletableDeferred

internal suspend fun fadeInReorganizeView(
        view: View
) {
    CompletableDeferred<Unit>().run {
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        val listener = ResumeOnAnimationEnd(this)
        fadeIn.duration = 100
        fadeIn.interpolator = LinearInterpolator()
        fadeIn.addListener(listener)
        fadeIn.start()
        await()
    }
}

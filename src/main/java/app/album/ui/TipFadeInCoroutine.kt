/*
 * Suspending fade-in for the tip view, taking alpha from 0 to 1 over 100 ms with a linear
 * interpolator. It returns after ResumeOnAnimationEnd completes the deferred it was given.
 */
package app.album.ui

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import app.log.ResumeOnAnimationEnd
import kotlinx.coroutines.CompletableDeferred

internal suspend fun fadeInTipView(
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

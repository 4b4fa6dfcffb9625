package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ContinuationAnimatorListener(
    private val continuation: CancellableContinuation<Unit>
) : AnimatorListenerAdapter() {
    /**
     * Resumes with Unit when the animation ends, which also happens after a cancel.
     */
    override fun onAnimationEnd(animation: Animator) {
        continuation.resume(Unit)
    }
}

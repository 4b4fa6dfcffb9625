package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeOnAnimationEnd(private val continuation: CancellableContinuation<Unit>) : AnimatorListenerAdapter() {
    /**
     * onAnimationEnd also follows a cancel, so this runs for cancelled animations too.
     */
    override fun onAnimationEnd(animation: Animator) {
        continuation.resume(Unit)
    }
}

package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlin.coroutines.resume

class ContinuationAnimatorListener(
    private val continuation: CancellableContinuation<Unit>?
) : AnimatorListenerAdapter() {
    private var deferred: CompletableDeferred<Unit>? = null

    /**
     * Completes deferred instead when the animation ends.
     */
    constructor(deferred: CompletableDeferred<Unit>) : this(null) {
        this.deferred = deferred
    }

    /**
     * Resumes with Unit when the animation ends, which also happens after a cancel.
     */
    override fun onAnimationEnd(animation: Animator) {
        continuation?.resume(Unit)
        deferred?.complete(Unit)
    }
}

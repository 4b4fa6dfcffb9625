/*
 * Resumes a coroutine continuation or completes a deferred when an animation ends, so suspending
 * code can wait for the animation.
 */
package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlin.coroutines.resume

class ResumeOnAnimationEnd(private val continuation: CancellableContinuation<Unit>?) : AnimatorListenerAdapter() {
    private var deferred: CompletableDeferred<Unit>? = null

    /**
     * Completes deferred instead when the animation ends.
     */
    constructor(deferred: CompletableDeferred<Unit>) : this(null) {
        this.deferred = deferred
    }

    /**
     * Each constructor path fills only one of the two, so only one is signalled. A cancelled
     * animation also reaches onAnimationEnd.
     */
    override fun onAnimationEnd(animation: Animator) {
        continuation?.resume(Unit)
        deferred?.complete(Unit)
    }
}

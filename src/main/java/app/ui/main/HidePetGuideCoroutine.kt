/*
 * Suspends while the cached call-pet guide layout fades from full to zero alpha over 100 ms, then
 * sets it to GONE. The coroutine waits on a CompletableDeferred given to
 * ContinuationAnimatorListener, so the visibility change happens only after that deferred
 * completes.
 */
package app.ui.main

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.init.ViewIds
import app.log.ContinuationAnimatorListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class HidePetGuideCoroutine(private val owner: PetGuideDismissAction) {
    suspend fun invoke(scope: CoroutineScope) {
        val callPetGuide = owner.outer.findCachedView(ViewIds.callPetGuide) as ConstraintLayout

        val deferred = CompletableDeferred<Unit>()
        val hideAnimator = ObjectAnimator.ofFloat(callPetGuide, "alpha", 1f, 0.0f)
        hideAnimator.setDuration(100L)
        hideAnimator.setInterpolator(LinearInterpolator())
        hideAnimator.addListener(ContinuationAnimatorListener(deferred))
        hideAnimator.start()
        // If the deferred never completes, the coroutine stays suspended and the layout stays
        // visible at whatever alpha it had reached.
        deferred.await()

        (owner.outer.findCachedView(ViewIds.callPetGuide) as ConstraintLayout).apply {
            // Alpha stays at 0 after hiding, so showing the guide again means restoring alpha as
            // well as visibility.
            visibility = View.GONE
        }
    }
}

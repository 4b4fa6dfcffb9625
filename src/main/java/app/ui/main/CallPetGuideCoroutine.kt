/*
 * Fades out the call-pet guide view, if the activity has one, and hides it after the fade. The
 * alpha animation runs from 1 to 0 over 100 ms. A CompletableDeferred lets run suspend until the
 * animator listener completes it.
 */
package app.ui.main

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.init.ViewIds
import app.log.ContinuationAnimatorListener
import kotlinx.coroutines.CompletableDeferred

internal class CallPetGuideCoroutine(private val host: PetMenuCheckAction) {
    suspend fun run() {
        val callPetGuide = host.activity.findViewById<ConstraintLayout>(ViewIds.callPetGuide)
        // With no guide view in the layout, run returns at once.
        if (callPetGuide != null) {
            host.activity.findViewById<ConstraintLayout>(ViewIds.callPetGuide).let { v ->
                CompletableDeferred<Unit>().let { lock ->
                    ObjectAnimator.ofFloat(v, "alpha", 1f,0f).run {
                        duration = 100
                        interpolator =
                            LinearInterpolator()
                        addListener(
                            ContinuationAnimatorListener(lock)
                        )
                        start()
                    }
                    // The guide is set to GONE only after the wait, so it disappears once the fade
                    // has ended rather than being cut off mid-animation.
                    lock.await()
                    host.activity.findViewById<ConstraintLayout>(ViewIds.callPetGuide).visibility = View.GONE
                }
            }
        }
    }
}

/*
 * Fades the call-pet guide out and then removes it from layout. The function does nothing when the
 * activity has no view with that id.
 */
package app.ui.main

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.init.ViewIds
import app.log.ContinuationAnimatorListener
import com.netease.meowcam.ui.main.MainActivity
import kotlinx.coroutines.CompletableDeferred

internal suspend fun hideCallPetGuide(activity: MainActivity) {
    if (activity.findViewById<ConstraintLayout>(ViewIds.callPetAddNewGuide) != null) {
        val group = activity.findViewById<ConstraintLayout?>(ViewIds.callPetAddNewGuide)
        // Hands the animator listener a deferred to complete, so the coroutine can suspend until
        // the fade is done.
        val completableDeferred = CompletableDeferred<Unit>()
        ObjectAnimator.ofFloat(group, "alpha", 1F, 0F)
            .apply {
                // A linear fade from alpha 1 to 0 over 100 ms.
                duration = 100
                interpolator = LinearInterpolator()
                addListener(ContinuationAnimatorListener(completableDeferred))
            }.start()
        completableDeferred.await()
        // Set to GONE only after the await, so the fade is seen before the view drops out of
        // layout.
        activity.findViewById<ConstraintLayout>(ViewIds.callPetAddNewGuide).visibility = View.GONE
    }
}

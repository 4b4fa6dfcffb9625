/*
 * Shows a one-time switch-camera guide. The preference is checked and set, then the guide is
 * inflated from its stub. It fades in over 100 ms, stays for 3 seconds, fades out over 100 ms, and
 * is then set to GONE, about 3.2 seconds in total.
 */
package app.ui.main

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewStub
import android.view.animation.LinearInterpolator
import app.init.ViewIds
import app.log.ContinuationAnimatorListener
import app.log.ResumeOnAnimationEnd
import app.log.getPreference
import app.log.putPreference
import com.netease.meowcam.ui.main.MainActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

internal suspend fun showSwitchCameraGuide(activity: MainActivity) {
    if (getPreference(activity, "switch_camera_guide_shown", false)) {
        return
    }

    // The flag is written before anything is shown, so later calls return early even if the stub
    // is missing or this coroutine is cancelled partway.
    putPreference(activity, "switch_camera_guide_shown", true)

    val stub = activity.findViewById<ViewStub>(ViewIds.switchCameraGuideStub) ?: return
    val inflatedView = stub.inflate()

    val showAnimDeferred = CompletableDeferred<Unit>()
    val showAnimator = ObjectAnimator.ofFloat(inflatedView, "alpha", 0.0f, 1.0f).apply {
        duration = 100
        interpolator = LinearInterpolator()
        addListener(ResumeOnAnimationEnd(showAnimDeferred))
    }
    showAnimator.start()
    // Each await suspends until the deferred passed to its animator listener completes, which
    // keeps fade-in, hold and fade-out in order.
    showAnimDeferred.await()

    delay(3000)

    val hideAnimDeferred = CompletableDeferred<Unit>()
    val hideAnimator = ObjectAnimator.ofFloat(inflatedView, "alpha", 1.0f, 0.0f).apply {
        duration = 100
        interpolator = LinearInterpolator()
        addListener(ContinuationAnimatorListener(hideAnimDeferred))
    }
    hideAnimator.start()
    hideAnimDeferred.await()

    inflatedView.visibility = View.GONE
}

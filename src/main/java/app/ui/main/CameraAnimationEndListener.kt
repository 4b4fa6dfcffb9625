/*
 * When the shoot animation ends, clears the activity's shooting flag, re-enables the gesture
 * layout and shutter view, calls the activity's end hook, then marks it idle and ready.
 */
package app.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.init.ViewIds
import com.netease.meowcam.ui.main.CameraShootView
import com.netease.meowcam.ui.main.GestureLayout
import com.netease.meowcam.ui.main.MainActivity

class CameraAnimationEndListener(private val activity: MainActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.isShootInProgress = false
        // These lookups are non-null, unlike the fade listener's, so an id missing from the layout
        // throws here.
        activity.findViewById<GestureLayout>(ViewIds.gestureLayout).isEnabled = true
        activity.findViewById<CameraShootView>(ViewIds.takePicture).isEnabled = true
        activity.onShootAnimationEnd()
        activity.isProcessing = false
        activity.isReady = true
    }
}

/*
 * Applies a ValueAnimator's current float value as the alpha of a fixed set of main-screen views,
 * so one animator fades them all together. Each update looks every view up by id on the activity
 * and skips any that comes back null.
 */
package app.ui.main

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.init.ViewIds
import com.netease.meowcam.ui.main.CameraShootView
import com.netease.meowcam.ui.main.MainActivity

class AlphaUpdateListener(private val activity: MainActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values, as ofFloat does; any other animated type makes
        // this cast throw.
        val v = animation.animatedValue as Float
        activity.findViewById<ViewGroup?>(ViewIds.top)?.alpha = v
        activity.findViewById<View?>(ViewIds.callPetMenu)?.alpha = v
        activity.findViewById<ViewGroup?>(ViewIds.callPetGuide)?.alpha = v
        activity.findViewById<View?>(ViewIds.groupCaptureAnimPanel)?.alpha = v
        activity.findViewById<FrameLayout?>(ViewIds.gpuImageView2Container)?.alpha = v
        activity.findViewById<CameraShootView?>(ViewIds.takePicture)?.alpha = v
        activity.findViewById<LinearLayout?>(ViewIds.latestPhotoLayout)?.alpha = v
        activity.findViewById<LinearLayout?>(ViewIds.chooseFilterLayout)?.alpha = v
        activity.findViewById<LinearLayout?>(ViewIds.dorleVikLayout)?.alpha = v
        activity.findViewById<LinearLayout?>(ViewIds.catEmojiLayout)?.alpha = v
    }
}

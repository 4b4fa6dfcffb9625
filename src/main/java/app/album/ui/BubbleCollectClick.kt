/*
 * Bubble click callback that stores the last-open time and reports the bubble_collect_click event
 * right away. A coroutine on the activity scope fades the view's alpha from 1 to 0 linearly over
 * 100 ms and then marks it gone.
 */
package app.album.ui

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import app.log.ContinuationAnimatorListener
import app.log.Logger
import app.util.common.setGone
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

internal class BubbleCollectClick(
        private val view: View,
        private val activity: PhotoAlbumActivity,
) : (View) -> Unit {

    override fun invoke(v: View) {
        // Called before the coroutine is launched, so it does not depend on the fade completing.
        activity.setSpLastOpenBubbleTime()
        activity.scope.launch {
            // fade the bubble out, then hide it
            view.apply {
                val deferred = CompletableDeferred<Unit>()
                val fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
                fadeOut.duration = 100
                fadeOut.interpolator = LinearInterpolator()
                fadeOut.addListener(ContinuationAnimatorListener(deferred))
                fadeOut.start()
                // Suspending here keeps setGone from hiding the view mid-fade.
                deferred.await()
            }
            view.setGone()
        }
        Logger.log("[report event] eventId bubble_collect_click params null")
        MobclickAgent.onEvent(activity, "bubble_collect_click")
    }
}

/*
 * Click handler for the album bubble. It records the open time, fades the bubble out and hides it,
 * then reports a bubble_collect_click analytics event. The fade runs in a coroutine on the
 * activity's scope. Because of that, the log line and the event report run at once, before the
 * animation has finished.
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

internal class BubbleCollectAction(
        private val view: View,
        private val activity: PhotoAlbumActivity,
) : (View) -> Unit {

    override fun invoke(v: View) {
        // This runs synchronously before the launch, so it happens even if the scope is cancelled
        // before the fade starts.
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
                // Suspends until the deferred handed to the listener is completed, so setGone runs
                // only after that point.
                deferred.await()
            }
            view.setGone()
        }
        Logger.log("[report event] eventId bubble_collect_click params null")
        MobclickAgent.onEvent(activity, "bubble_collect_click")
    }
}

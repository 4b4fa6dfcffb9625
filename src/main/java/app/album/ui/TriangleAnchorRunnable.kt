/*
 * Places a triangle marker at a given window point, fades it in, and hides it again three seconds
 * later. The work runs as a coroutine in the activity's scope. A CompletableDeferred completed by
 * the animation listener lets the coroutine wait for the fade. Afterwards it calls back into the
 * activity to hide the marker.
 */
package app.album.ui

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.init.ViewIds
import app.log.ResumeOnAnimationEnd
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TriangleAnchorRunnable(
  private val triangleView: View,
  private val activity: PhotoAlbumActivity,
  private val x: Int,
  private val y: Int
) : Runnable {
  override fun run() {
    activity.scope.launch {
      val displayRect = Rect()
      activity.window.decorView.getWindowVisibleDisplayFrame(displayRect);
      triangleView.run {
        val layoutParams = findViewById<ImageView>(ViewIds.triangle).layoutParams
        // Centres the triangle image horizontally on x, using integer halving of its width. For
        // example, x 200, left margin 16 and width 40 give 200 - 16 - 20 = 164.
        translationX = (this@TriangleAnchorRunnable.x.toFloat() - when (layoutParams) {
          is ViewGroup.MarginLayoutParams -> layoutParams.leftMargin
          else -> 0
        } - findViewById<ImageView>(ViewIds.triangle).measuredWidth / 2)
        // Shifts y up by the top of the window's visible display frame.
        translationY = this@TriangleAnchorRunnable.y.toFloat() - displayRect.top
      }
      triangleView.visibility = View.VISIBLE

      val resumeOnAnimationEnd = CompletableDeferred<Unit>()
      val triangleAlphaAnimator =
        ObjectAnimator.ofFloat(triangleView, "alpha", 0f, 1f).apply {
          duration = 100
          interpolator = LinearInterpolator()
          addListener(ResumeOnAnimationEnd(resumeOnAnimationEnd))
        }
      triangleAlphaAnimator.start()
      // Suspends until the listener completes the deferred, so the three-second delay counts from
      // the end of the fade.
      resumeOnAnimationEnd.await()
      delay(3000L)
      activity.hideTriangleAnchor()
    }
  }
}

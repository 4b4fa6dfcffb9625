/*
 * Hides the upload title container when an animation ends, so it leaves the layout once the
 * animation is done.
 */
package app.dorlevik.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import app.init.ViewIds

class TitleHideListener(private val fragment: DorleVikFragment) : AnimatorListenerAdapter() {
  override fun onAnimationEnd(animation: Animator) {
    super.onAnimationEnd(animation)
    // If the fragment's view is gone when the animation ends, nothing changes.
    fragment.view?.findViewById<FrameLayout>(ViewIds.titleUpload)?.let {
      it.visibility = View.GONE
    }
  }
}

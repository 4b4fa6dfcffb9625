/*
 * Animator update listener that fades the back, edit, share and save controls together, using each
 * animated value as their alpha.
 */
package app.ui.main

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.LinearLayout
import app.init.ViewIds

internal class ToolbarFadeListener(
  private val activity: PreviewFragment,
) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    // The animator must produce Float values, for example through ofFloat, or this cast throws;
    // views that are not found are skipped.
    val alpha = animation.animatedValue as Float
    (activity.findCachedViewById(ViewIds.back) as LinearLayout?)?.alpha = alpha
    (activity.findCachedViewById(ViewIds.edit) as LinearLayout?)?.alpha = alpha
    (activity.findCachedViewById(ViewIds.share) as LinearLayout?)?.alpha = alpha
    (activity.findCachedViewById(ViewIds.save) as ImageView?)?.alpha = alpha
  }
}

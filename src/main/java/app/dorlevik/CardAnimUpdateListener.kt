/*
 * Drives each frame of a card's show or hide animation. On each tick it reads the animated
 * fraction, slides the content panel by slideDistance times the remaining fraction and fades the
 * content, top background and container to that fraction. The mask follows its own curve, and the
 * fraction is then passed to the card's show or hide callback. Type 0 is attached to
 * DorleVikCardView's showAnimator (0 to 1) and type 1 to its hideAnimator (1 to 0).
 */
package app.dorlevik

import android.animation.ValueAnimator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.meowcam.R

class CardAnimUpdateListener(
    private val type: Int,
    private val animator: ValueAnimator,
    private val cardView: DorleVikCardView
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                // The value comes from the stored animator, which is the same object passed in as
                // animation because the card registers this listener on that animator.
                val value = animator.animatedValue as Float
                // At value 0 the content sits slideDistance above its rest spot and at 1 it is at
                // 0, e.g. slideDistance 300 and value 0.5 give translationY -150.
                cardView.findCachedView(R.id.content)
                    .let {
                        (it as LinearLayout).translationY =
                            -cardView.slideDistance * (1f - value)
                    }
                cardView.findCachedView(R.id.content)
                    .let { (it as LinearLayout).alpha = value }
                cardView.findCachedView(R.id.topBg)
                    .let { (it as FrameLayout).alpha = value }
                cardView.findCachedView(R.id.container)
                    .let { (it as ConstraintLayout).alpha = value }
                // The mask fades in only over the last 80% of the show: 0.2 gives 0, 0.6 gives
                // 0.5, 1 gives 1; below 0.2 it keeps the 0 set when the show started.
                if (value >= 0.2f) {
                    cardView.findCachedView(R.id.mask)
                        .apply { alpha = (value - 0.2f) / 0.8f }
                }
                cardView.onUpdateShowAnimCallback(value)
            }

            1 -> {
                val value = animator.animatedValue as Float
                cardView.findCachedView(R.id.content)
                    .let {
                        (it as LinearLayout).translationY =
                            -cardView.slideDistance * (1f - value)
                    }
                cardView.findCachedView(R.id.content)
                    .let { (it as LinearLayout).alpha = value }
                cardView.findCachedView(R.id.topBg)
                    .let { (it as FrameLayout).alpha = value }
                cardView.findCachedView(R.id.container)
                    .let { (it as ConstraintLayout).alpha = value }
                // While hiding, the value runs from 1 down to 0, and the mask is touched only from
                // 0.8 down: 0.8 gives 1, 0.4 gives 0.5, 0 gives 0; above 0.8 it keeps its previous
                // alpha.
                if (value <= 0.8f) {
                    cardView.findCachedView(R.id.mask)
                        .apply { alpha = value / 0.8f }
                }
                cardView.onUpdateHideAnimCallback(value)
            }
        }
    }
}

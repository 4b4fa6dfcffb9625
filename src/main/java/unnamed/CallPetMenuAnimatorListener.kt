/*
 * Animates the call-pet menu from a ValueAnimator, with the mode set at construction choosing the
 * effect: mode 0 shrinks the menu, fades the listed views in and may tint the card, and mode 1
 * slides the listed views up into place.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import app.init.ViewIds
import com.netease.meowcam.ui.main.CallPetMenuView

internal class CallPetMenuAnimatorListener(
    private val mode: Int,
    private val menuView: CallPetMenuView,
    private val views: List<View>,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            // Scale goes from 1.0 at fraction 0 to about 0.762 at fraction 1, while each view's
            // alpha equals the fraction.
            0 -> {
                (menuView.findCachedViewById(ViewIds.menu) as FrameLayout).scaleX =
                    1.0f - 0.238095238095238f * animation.animatedFraction
                (menuView.findCachedViewById(ViewIds.menu) as FrameLayout).scaleY =
                    1.0f - 0.238095238095238f * animation.animatedFraction
                views.forEach {
                    it.alpha = animation.animatedFraction
                }
                menuView.selectedVoice?.let {
                    // Tinting happens only for a selected, highlighted voice, blending from the
                    // first parsed color to the second as the fraction rises.
                    if (it.highlighted) {
                        menuView.findCardView(menuView.findCachedViewById(ViewIds.menu) as FrameLayout)
                            .setCardBackgroundColor(
                                menuView.argbEvaluator.evaluate(
                                    animation.animatedFraction,
                                    Color.parseColor("#7FFFCA00"),
                                    Color.parseColor("#7FFFFFFF"),
                                ) as Int,
                            )
                    }
                }
            }

            1 ->
                views.forEach {
                    // With menu height 1000 and view bottom 800 the offset is 200 at fraction 0,
                    // 100 at 0.5 and 0 at the end, so the view finishes at its laid-out spot.
                    it.translationY =
                        (1f - animation.animatedFraction) * (menuView.height - it.bottom)
                }
        }
    }
}

/*
 * When invoked, slides the sticker choose view down by its own height over 300 ms and runs
 * follow-up work once the animation ends. The follow-up is a HideViewThenRun built from the view
 * and a ProduceCallbackInvoker wrapping this action, passed to a HideViewListener on the animator.
 */
package app.emoji.produce

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.log.HideViewListener
import com.netease.meowcam.ui.emoji.EmojiStickerChooseView

class StickerChooseHideAction(
    val stickerChooseView: EmojiStickerChooseView,
    val updateEmojiTextTemplate: () -> Unit
) : (View) -> Unit {

    override fun invoke(it: View) {
        val runnable = HideViewThenRun(
            stickerChooseView,
            ProduceCallbackInvoker(this)
        )
        ObjectAnimator.ofFloat(
            stickerChooseView,
            "translationY",
            0f,
            stickerChooseView.height * 1.0f
        ).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addListener(
                HideViewListener(
                    stickerChooseView,
                    runnable
                )
            )
            start()
        }
    }
}

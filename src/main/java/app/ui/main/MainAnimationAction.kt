/*
 * Runs the return-to-main animation on the host activity after MainActivity.prepareAnimation. A
 * displaced preview container slides back to gpuTargetY, and a displaced small screen slides back
 * to zero. A 300 ms linear set then fades the shutter from 0.7 to 1 while moving an overlay from
 * 24 dp to 0. Finally showMainDelayed is launched in the activity's scope.
 */
package app.ui.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.cardview.widget.CardView
import app.database.model.Resource
import app.init.ViewIds
import com.netease.meowcam.ui.main.MainActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.coroutines.launch

class MainAnimationAction(val listener: MainActivity.Host, resource: Resource<*>?) : () -> Unit {

    override fun invoke() {
        MainActivity.prepareAnimation(listener.activity)
        listener.activity.apply {
            // 预览容器有位移时恢复到目标位置
            findViewById<CardView>(ViewIds.gpuImageView2Container).let { gpuImageView2Container ->
                if (gpuImageView2Container.visibility == View.VISIBLE) {
                    findViewById<CardView>(ViewIds.gpuImageView2Container).let {
                        if (it.translationY != 0F) {
                            ObjectAnimator.ofFloat(findViewById<CardView>(ViewIds.gpuImageView2Container), "translationY", findViewById<CardView>(ViewIds.gpuImageView2Container).translationY, gpuTargetY).apply {
                                interpolator = LinearInterpolator()
                                duration = 300
                                start()
                            }
                        }
                    }
                }
            }
            // 小窗有位移时恢复到原位
            findViewById<ImageView>(ViewIds.smallScreen).apply {
                if (translationY != 0F) {
                    // This animates a plain number from the current offset to 0, and
                    // SmallScreenAnimListener applies each value.
                    ValueAnimator.ofFloat(findViewById<ImageView>(ViewIds.smallScreen).translationY, 0F).apply {
                        interpolator = LinearInterpolator()
                        addUpdateListener(SmallScreenAnimListener(listener.activity))
                        duration = 300
                        start()
                    }
                }
            }
            AnimatorSet().apply {
                val shutterAlphaAnim = ValueAnimator.ofFloat(0.7F, 1F).apply {
                    addUpdateListener(ActivityAnimListener(0, listener.activity))
                }
                // dp2px returns an Int, so multiplying by 1F makes it a float. At 3x density, for
                // example, this animates 72 px down to 0.
                val overlayViewAnim = ValueAnimator.ofFloat(QMUIDisplayHelper.dp2px(listener.activity, 24) * 1F, 0F).apply {
                    // Both update listeners are ActivityAnimListener, told apart only by the first
                    // argument: 0 for the alpha values and 1 for the offset values.
                    addUpdateListener(ActivityAnimListener(1, listener.activity))
                    // FilterPanelAnimListener gets lifecycle events from the offset animator only.
                    addListener(FilterPanelAnimListener(listener.activity))
                }
                duration = 300
                interpolator = LinearInterpolator()
                // 同时播放透明度动画和位移动画
                playTogether(shutterAlphaAnim, overlayViewAnim)
                start()
            }
            // launch returns at once, so showMainDelayed starts while the animators above are
            // still running.
            scope.launch {
                showMainDelayed()
            }
        }
    }

}

/*
 * Shows a modal dialog with a tip text and a progress bar whose value is animated toward targets.
 * Progress is kept in hundredths, so one unit of max or target spans 100 bar steps and the
 * animation moves smoothly. The field progress holds the last animated value, so each
 * animateProgress call starts from where the previous one stopped. dismiss cancels any running
 * animation and resets the bar to zero.
 */
package app.ui.main

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import app.init.ViewIds
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R

class LoadingDialog(
    activity: Activity,
    tips: String,
    max: Int,
    showCancel: Boolean,
    onCancel: (() -> Unit)?
) : Dialog(activity, R.style.QMUI_Dialog) {
    private var animator: ValueAnimator? = null

    private var progress = 0

    init {
        // The back key and outside taps cannot close it, so only the optional cancel button or
        // dismiss can.
        setCancelable(false)
        window!!.setDimAmount(0.5f)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.dialog_progress_loading)
        findViewById<TextView>(ViewIds.loadingTips).text = tips
        // For example, max 3 gives a bar max of 300, and a later target of 2 animates to 200.
        findViewById<ProgressBar>(ViewIds.progress).max = max * 100
        val progressBar = findViewById<ProgressBar>(ViewIds.progress)
        progressBar.setProgress(progress)
        if (showCancel) {
            findViewById<View>(ViewIds.line).setVisibility(View.VISIBLE)
            findViewById<TextView>(ViewIds.cancel).setVisibility(View.VISIBLE)
            findViewById<TextView>(ViewIds.cancel).setClickListenerWithDefaults() {
                dismiss()
                onCancel?.invoke()
            }
        }
    }

    fun animateProgress(
        target: Int,
        onEnd: (() -> Unit)? = null
    ) {
        // 创建值动画器
        animator = ValueAnimator.ofInt(progress, target * 100).apply {
            // 设置动画更新监听器
            addUpdateListener { animation ->
                progress = animation.animatedValue as Int
                // Storing each frame's value in progress lets a later call or dismiss continue
                // from the visible position.
                findViewById<ProgressBar>(ViewIds.progress)?.progress = progress
            }
            addListener(ProgressAnimatorListener(onEnd))
            // 设置动画时长（毫秒）
            duration = 1000

            // 设置动画插值器
            interpolator = AccelerateDecelerateInterpolator()

            // 启动动画
            start()
        }
    }

    override fun dismiss() {
        // Cancelling a running ValueAnimator also fires onAnimationEnd, so a pending onEnd
        // callback still runs on dismiss.
        animator?.cancel()
        animator = null
        progress = 0
        findViewById<ProgressBar>(ViewIds.progress).progress = progress
        super.dismiss()
    }
}

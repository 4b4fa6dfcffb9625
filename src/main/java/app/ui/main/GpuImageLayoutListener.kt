/*
 * On each global layout pass, keeps the second GPU image view at the same aspect ratio as the
 * first. When the ratios differ, it sets the first view's ratio on the second. It adjusts the
 * activity content only after the second view's next layout change. The GPU layout is refreshed on
 * every pass either way.
 */
package app.ui.main

import android.view.View
import android.view.ViewTreeObserver
import app.init.ViewIds
import com.netease.meowcam.ui.main.GPUImageVideoView
import com.netease.meowcam.ui.main.MainActivity

internal class GpuImageLayoutListener(
    private val activity: MainActivity,
    private val content: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The ratio is width over height as a float, so a 1080 by 1440 view gives 0.75.
        val ratio1 = activity.findViewById<GPUImageVideoView>(ViewIds.gpuImageView).width * 1f / activity.findViewById<GPUImageVideoView>(ViewIds.gpuImageView).height
        val ratio2 = activity.findViewById<GPUImageVideoView>(ViewIds.gpuImageView2).width * 1f / activity.findViewById<GPUImageVideoView>(ViewIds.gpuImageView2).height
        if (ratio2 != ratio1) {
            activity.findViewById<GPUImageVideoView>(ViewIds.gpuImageView2).setRatio(ratio1)
            // 等待 gpuImageView2 布局更新后再调整内容
            activity.findViewById<GPUImageVideoView>(ViewIds.gpuImageView2).addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing itself first makes the content adjustment happen once per ratio
                        // change instead of on every later layout.
                        view.removeOnLayoutChangeListener(this)

                        activity.adjustContent(content)
                    }

                }
            )
        }
        // This runs right away, not after the deferred content adjustment.
        activity.refreshGpuLayout()
    }
}

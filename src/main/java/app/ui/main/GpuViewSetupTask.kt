/*
 * A Runnable that hides the capture view and passes the GPU image view's width-to-height ratio to
 * FilterFrameLoader.showFrame.
 */
package app.ui.main

import android.view.View
import app.init.ViewIds
import com.netease.meowcam.ui.main.GPUImageVideoView
import com.netease.meowcam.ui.main.MainActivity

class GpuViewSetupTask(val activity: MainActivity) : Runnable {
    override fun run() {
        activity.findViewById<View>(ViewIds.captureView).visibility = View.GONE
        // The 1.0f forces float division, so a 1080x1440 view gives 0.75. A view with zero height
        // gives infinity, or NaN if its width is also zero.
        val mCameraRatio =
            activity.findViewById<GPUImageVideoView>(ViewIds.gpuImageView).width * 1.0f / activity.findViewById<GPUImageVideoView>(
                ViewIds.gpuImageView
            ).height
        FilterFrameLoader.showFrame(mCameraRatio)
    }
}

/*
 * One-shot layout listener. On the first layout change it detaches itself and gives the camera
 * controller, if one exists, the GPU image view's size as the preview size. It then notifies the
 * activity.
 */
package app.ui.main

import android.view.View
import app.init.ViewIds
import com.netease.meowcam.ui.main.GPUImageVideoView
import com.netease.meowcam.ui.main.MainActivity

class GpuLayoutChangeListener(private val owner: MainActivity.CameraListener) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int, p6: Int, p7: Int, p8: Int) {
        // Removing first means later layout passes do not reset the preview size.
        v.removeOnLayoutChangeListener(this)
        owner.activity.cameraController?.let { controller ->
            val gpuImageView = owner.activity.findViewById<GPUImageVideoView>(ViewIds.gpuImageView)
            controller.setPreviewSize(gpuImageView.width, owner.activity.findViewById<GPUImageVideoView>(ViewIds.gpuImageView).height)
        }
        owner.activity.onGpuLayoutChanged()
    }
}

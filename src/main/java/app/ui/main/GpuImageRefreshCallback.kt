/*
 * A Float-taking callback for the main activity that ignores its argument and redraws both GPU
 * image previews, found by id in the host on each call.
 */
package app.ui.main

import app.database.model.Resource
import app.init.ViewIds
import com.netease.meowcam.ui.main.GPUImageVideoView
import com.netease.meowcam.ui.main.MainActivity

/**
 * Callback для обновления GPUImage превью.
 */
class GpuImageRefreshCallback(
    private val host: MainActivity,
    @Suppress("UNUSED_PARAMETER") resource: Resource<*>?
) : (Float) -> Unit {

    override fun invoke(p1: Float) {
        host.findViewById<GPUImageVideoView>(ViewIds.gpuImageView).refresh()
        host.findViewById<GPUImageVideoView>(ViewIds.gpuImageView2).refresh()
    }
}

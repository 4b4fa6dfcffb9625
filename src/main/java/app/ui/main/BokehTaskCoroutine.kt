/*
 * Renders the task's source bitmap through a list of GPUImage filters, saves the result to the
 * task's output file, then passes the saved path to collectImage on the view model's scope.
 * Finally it removes the task's entry, recycles the source and clears the running flag.
 */
package app.ui.main

import android.graphics.Bitmap
import app.util.common.saveBitmap as saveBitmapDefault
import com.netease.meowcam.ui.main.BokehService.BitmapCallback
import kotlinx.coroutines.launch
import java.util.ArrayList
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

suspend fun bokehTask(service: BitmapCallback, unprocessedBitmap: ArrayList<GPUImageFilter>, optics: Bitmap?) {
    GPUImage.getBitmapForMultipleFilters(service.source, unprocessedBitmap) { result ->
        saveBitmapDefault(result as Bitmap, service.outputFile)
        val viewModel = service.service.mViewModel
        // Only whether optics was given is passed on, not the bitmap itself.
        val hasOptics = optics != null
        val path = service.outputFile.path
        viewModel.scope.launch {
            collectImage(viewModel, path, hasOptics)
        }
    }
    service.service.mViewModel.deleteTask(service.entry.filePath)
    service.source.recycle()
    service.service.isTaskRunning = false
}

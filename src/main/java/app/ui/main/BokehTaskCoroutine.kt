package app.ui.main

import android.graphics.Bitmap
import app.util.common.saveBitmapDefault
import com.netease.meowcam.ui.main.BokehService.BitmapCallback
import kotlinx.coroutines.launch
import java.util.ArrayList

suspend fun bokehTask(service: BitmapCallback, unprocessedBitmap: ArrayList<c4.a.a.a.a.m.m>, optics: Bitmap?) {
    c4.a.a.a.a.b.b(service.source, unprocessedBitmap) { result ->
        saveBitmapDefault(result as Bitmap, service.outputFile)
        val viewModel = service.service.mViewModel
        // Records only whether an optics bitmap was passed; the bitmap itself is not used here.
        val hasOptics = optics != null
        val path = service.outputFile.path
        viewModel.scope.launch {
            CollectImageCoroutine(viewModel, path, hasOptics)
        }
    }
    // After the call returns, the task is deleted, the source recycled and the processing flag
    // cleared; the source is unusable afterwards.
    service.service.mViewModel.deleteTask(service.entry.taskId)
    service.source.recycle()
    service.service.isProcessing = false
}

/*
 * Compresses an image and then uploads it as a multipart file, together with a text part holding
 * "1" or "0" for the collected flag. A CompletableDeferred turns the compressor's callback into a
 * suspend point. Either the no-cache branch completes it with the source path, or the compression
 * callback completes it. Any exception, including one from the upload, is printed and swallowed.
 */
package app.ui.main

import app.log.ProcessFileCallback
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import top.zibin.luban.Luban

suspend fun collectImage(viewModel: BokehViewModel, srcPath: String, collected: Boolean) {
    try {
        val context = viewModel.context
        val deferred = CompletableDeferred<String>()
        val cacheDir = context.externalCacheDir
        // externalCacheDir is null when shared storage is unavailable, so the source file is
        // uploaded uncompressed.
        if (cacheDir == null) {
            deferred.complete(srcPath)
        } else {
            val outPut = cacheDir.absolutePath
            Luban.with(context).load(srcPath)
                .setTargetDir(outPut)
                .ignoreBy(500)
                .setCompressListener(ProcessFileCallback(deferred, srcPath))
                .launch()
        }
        val file = File(deferred.await())
        val requestBody: RequestBody = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            file
        )
        val part: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", file.name, requestBody)
        val isCollectBodyData: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            if (collected) "1" else "0"
        )
        viewModel.apiService.collectImage(isCollectBodyData, part).await()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

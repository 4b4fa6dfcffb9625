/*
 * Compresses an image on the IO dispatcher and uploads it with a flag describing its source.
 * Compression reports its result through a callback that completes a deferred, and the upload
 * waits on that deferred. Exceptions are printed and swallowed, so the caller never sees a
 * failure.
 */
package app.retouch

import app.log.ProcessFileCallback
import compress.image.lib.builder.CommonImage
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

internal suspend fun RetouchViewModel.collectImage(originPath: String, isSystem: Boolean, isChanged: Boolean) = withContext(Dispatchers.IO) {
    // This is completed with the original path when there is no external cache dir, so the upload
    // then sends the uncompressed file.
    val compressPathDeferred = CompletableDeferred<String>()
    try {
        context.externalCacheDir?.let {
            CommonImage.with(context).load(originPath).thresholdSize(500).targetDir(it.absolutePath)
                .processFileCallback(ProcessFileCallback(compressPathDeferred, originPath)).preProcess()
        } ?: compressPathDeferred.complete(originPath)
    } catch (e: Exception) {
        e.printStackTrace()
        // If starting the compression throws, the upload is skipped entirely.
        return@withContext
    }
    try {
        val compressPath = compressPathDeferred.await()
        val compressFile = File(compressPath)
        val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressFile)
        val filePart = MultipartBody.Part.createFormData("file", compressFile.name, fileBody)
        // A system image sends "1" if changed and "0" if not. Any other image sends "2" whatever
        // isChanged is.
        val isCopyBody = RequestBody.create(MediaType.parse("text/plain"), if (isSystem) if (isChanged) "1" else "0" else "2")
        apiService.collectImage(isCopyBody, filePart).await()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/*
 * Turns Luban's compress listener into a single result on a CompletableDeferred. onStart needs no
 * action, and because complete() ignores every call after the first, only the first success or
 * error decides the path.
 */
package app.log

import kotlinx.coroutines.CompletableDeferred
import top.zibin.luban.OnCompressListener
import java.io.File

/**
 * Completes the deferred with the compressed file's path, or with the original path when
 * compressing fails, so the caller always has a file to upload.
 */
class ProcessFileCallback(
    private val deferred: CompletableDeferred<String>,
    private val originPath: String
) : OnCompressListener {
    override fun onStart() {
    }

    override fun onSuccess(file: File) {
        deferred.complete(file.absolutePath)
    }

    override fun onError(e: Throwable) {
        Logger.logError("compress $originPath failed: ${e.message}")
        deferred.complete(originPath)
    }
}

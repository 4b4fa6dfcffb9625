/*
 * Makes sure an emoji's resource is on disk, then calls onFinish. run goes straight to the
 * callback when the emoji's md5 is already recorded as downloaded. Otherwise it downloads into the
 * cache directory, and DownloadCallback hands the archive, a temporary path and an md5-named
 * folder under filesDir to FileUtil.unzip on the IO dispatcher. It then calls onFinish on the main
 * thread. Errors also end in onFinish, so callers learn only that the attempt ended, not whether
 * it succeeded.
 */
package app.emoji.produce

import app.crop.ui.download.DownloadFileHolder
import app.crop.ui.download.EmojiDownloadManager
import com.liulishuo.filedownloader.BaseDownloadTask
import app.log.FileUtil
import com.netease.meowcam.model.Emoji
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadEmojiSyncCoroutine(
    private val viewModel: EmojiProduceViewModel,
    private val emoji: Emoji,
    private val onFinish: () -> Unit
) {
    fun run() {
        val key = emoji.md5
        if (EmojiFileUtils.isEmojiDownloaded(viewModel.context, key)) {
            onFinish()
            return
        }
        val downloadPath = viewModel.context.cacheDir.absolutePath + "/emoji/temp_" + key
        // The timestamp gives each run its own temporary target path.
        val targetPath = viewModel.context.filesDir.absolutePath + File.separator + "emoji" + File.separator + "temp_" + System.currentTimeMillis()
        EmojiDownloadManager.getInstance(viewModel.context).download(emoji.resource, downloadPath, DownloadCallback(downloadPath, targetPath, key))
    }

    inner class DownloadCallback(
        private val downloadPath: String,
        private val targetPath: String,
        private val md5: String
    ) : DownloadFileHolder() {
        override fun onSuccess(image: BaseDownloadTask) {
            viewModel.scope.launch {
                // Unpack the downloaded archive off the main thread, then report back on the main thread.
                withContext(Dispatchers.IO) {
                    FileUtil.unzip(
                        downloadPath,
                        targetPath,
                        viewModel.context.filesDir.absolutePath + File.separator + "emoji" + File.separator + md5
                    )
                    withContext(Dispatchers.Main) {
                        onFinish()
                    }
                }
            }
        }

        /**
         * A failed download still ends the wait through onFinish, launched in the view model's
         * scope.
         */
        override fun onError(image: BaseDownloadTask, e: Throwable) {
            viewModel.scope.launch {
                onFinish()
            }
        }
    }
}

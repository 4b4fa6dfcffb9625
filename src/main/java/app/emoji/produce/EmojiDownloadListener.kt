/*
 * Handles one emoji's download: progress updates the percentage and redraws the row, and failure
 * marks the emoji not cached and shows a toast. Completion unzips the archive on the IO
 * dispatcher, then marks the emoji cached and refreshes the view model on the main thread. The
 * path and md5 are read from the shared refs only at completion, so the creator may fill them
 * after building the listener.
 */
package app.emoji.produce

import app.base.showErrorToast
import app.crop.ui.download.DownloadFileHolder
import app.log.FileUtil
import app.log.Logger
import com.liulishuo.filedownloader.BaseDownloadTask
import com.netease.meowcam.R
import com.netease.meowcam.model.Emoji
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmojiDownloadListener(
    private val fragment: EmojiListFragment,
    private val emoji: Emoji,
    private val position: Int,
    private val pathRef: Ref.ObjectRef<String>,
    private val md5Ref: Ref.ObjectRef<String>
) : DownloadFileHolder() {
    override fun onCompleted(task: BaseDownloadTask) {
        fragment.scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // Extracts through a timestamped temp directory into a folder named by the md5
                    // under filesDir/emoji; a failure is only printed, so cacheState stays
                    // unchanged and no toast appears.
                    FileUtil.unzip(
                        pathRef.element,
                        "${fragment.context!!.filesDir.absolutePath}${File.separator}emoji${File.separator}temp_${System.currentTimeMillis()}",
                        "${fragment.context!!.filesDir.absolutePath}${File.separator}emoji${File.separator}${md5Ref.element}"
                    )
                    emoji.cacheState = 1
                    withContext(Dispatchers.Main) {
                        // The emoji becomes the adapter's pending emoji only if it is still the
                        // fragment's selection, so a download that finishes later does not change
                        // what the user picked.
                        if (emoji == fragment.selectedEmoji) {
                            fragment.mEmojiListAdapter.apply {
                                clearSelectionMask()
                                pendingEmoji = emoji
                            }
                        }
                        fragment.viewModel.updateEmoji(emoji)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs after both success and failure, so firstSelectDone is reset whenever
                    // unzipping ends.
                    withContext(Dispatchers.Main) {
                        fragment.firstSelectDone = false
                    }
                }
            }
        }
    }

    override fun onConnected(
        task: BaseDownloadTask,
        taskSize: String?,
        isRanges: Boolean,
        from: Int,
        to: Int
    ) {
        Logger.logInfo("connected")
    }

    override fun onError(task: BaseDownloadTask, e: Throwable) {
        emoji.downloadProgress = 0f
        // State 0 makes the next tap start the download again.
        emoji.cacheState = 0
        fragment.viewModel.updateEmoji(emoji)
        fragment.showErrorToast(fragment.context!!.getString(R.string.download_fail_tips))
    }

    override fun onProgress(task: BaseDownloadTask, progress: Int, max: Int) {
        // Gives a percentage from 0 to 100, so 512 of 2048 gives 25.0; a max of 0 gives NaN or
        // Infinity instead of throwing.
        emoji.downloadProgress = (progress * 1f / max) * 100
        fragment.mEmojiListAdapter.notifyItemChanged(position)
        Logger.logInfo("progress:${emoji.downloadProgress}")
    }

    override fun onReset(task: BaseDownloadTask, from: Int, to: Int) {
        fragment.firstSelectDone = false
    }

    override fun onPending(task: BaseDownloadTask, from: Int, to: Int) {
        Logger.logInfo("pending")
    }

}

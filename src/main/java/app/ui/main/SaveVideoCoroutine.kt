/*
 * Copies a video to a target file on the IO dispatcher and then registers the copy with the media
 * scanner. It first reads the duration at path. Above 30 seconds, it asks the VideoProcessor view
 * model for a cut copy and points the shared sourceFile reference at that copy. The caller passes
 * the source and target as Ref.ObjectRef, so it also sees the replaced source. A failure during
 * the duration check ends the call with nothing copied, while a failure during the copy is only
 * logged.
 */
package app.ui.main

import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import app.log.FileUtil
import app.log.MediaScanCallback
import app.util.factory.VideoProcessor
import com.netease.meowcam.ui.main.MainActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveVideoCoroutine(
    private val activity: MainActivity,
    private val path: String,
    private val sourceFile: Ref.ObjectRef<File>,
    private val targetFile: Ref.ObjectRef<File>
) {
    suspend fun saveVideo() {
        withContext(Dispatchers.IO) {
            // Set when the video was longer than 30 s and a cut copy is saved instead
            var isDialogShown = false
            try {
                val retriever = MediaMetadataRetriever()
                // An empty path or a missing file throws, and the catch below turns that into an
                // early return.
                if (TextUtils.isEmpty(path)) {
                    throw RuntimeException("path must be not null !")
                }
                val file = File(path)
                if (!file.exists()) {
                    throw RuntimeException("path file not exists !")
                }
                retriever.setDataSource(file.absolutePath)
                val durationStr =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

                // A missing duration counts as 0, so no cut is attempted.
                val duration = if (TextUtils.isEmpty(durationStr)) 0L else durationStr!!.toLong()
                retriever.release()

                if (duration > 30000) {
                    val viewModel = ViewModelProvider(activity, activity.viewModelFactory).get(VideoProcessor::class.java)
                    // The cut runs from 0 to 150 ms short of the duration, so 45000 gives 44850. A
                    // null result leaves the original source in place.
                    val cutPath = viewModel.cutVideoAsync(path, 0L, (duration - 150)).await()
                    cutPath?.let {
                        sourceFile.element = File(cutPath)
                        isDialogShown = true
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // This leaves only the withContext block, so the copy and scan are skipped.
                return@withContext
            }
            try {
                // Copies whichever file sourceFile holds now, which is the cut copy if one was
                // made.
                FileUtil.copyFile(sourceFile.element, targetFile.element)
                val fileList = listOf(targetFile.element)
                val uriToProcess = fileList.map { it.absolutePath }
                MediaScannerConnection.scanFile(
                    activity,
                    uriToProcess.toTypedArray(),
                    null,
                    MediaScanCallback {
                        activity.mainScope.launch {
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

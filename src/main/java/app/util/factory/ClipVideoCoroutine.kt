/*
 * Clips the video being edited to the range chosen on the seek bar, within a 30-second limit.
 * clipVideo runs ClipVideoTask inside withTimeout. The task reads the start and end times, awaits
 * the view model's clip, then dismisses the shared loading dialog on the main thread. It either
 * stores the clipped path and notifies the activity or shows a failure toast. Any exception,
 * timeout included, leads to the same dismissal and toast.
 */
package app.util.factory

import android.view.View
import app.crop.ui.LoadingDialog
import app.init.ViewIds
import com.netease.meowcam.ui.video.VideoEditActivity
import com.netease.meowcam.ui.video.VideoRangeSeekBar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class ClipVideoCoroutine(
    private val activity: VideoEditActivity,
    private val dialog: Ref.ObjectRef<LoadingDialog>
) {
    suspend fun clipVideo() {
        try {
            // The limit is 30 * 1000 = 30,000 ms; on expiry withTimeout throws
            // TimeoutCancellationException, an Exception subtype, so the catch below handles it.
            withTimeout(30 * 1000.toLong()) {
                ClipVideoTask().run()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                dialog.element.dismiss()
                activity.showToastDefault("视频裁剪失败")
            }
        }
    }

    inner class ClipVideoTask {
        suspend fun run() {
            val destFile = Ref.ObjectRef<String?>()
            val startTimeSecond =
                (activity.findViewById<View>(ViewIds.videoRangeSeekBar) as VideoRangeSeekBar).startTime
            val endTimeSecond =
                (activity.findViewById<View>(ViewIds.videoRangeSeekBar) as VideoRangeSeekBar).endTime
            destFile.element = activity.viewModel.clipVideoAsync(
                activity.videoPath,
                startTimeSecond,
                endTimeSecond
            ).await()
            withContext(Dispatchers.Main) {
                dialog.element.dismiss()
                val destFile = destFile.element
                // A null result from the clip means it failed, so no path is stored.
                if (destFile == null) {
                    activity.showToastDefault("视频裁剪失败")
                } else {
                    activity.clippedVideoPath = destFile
                    activity.onVideoClipped()
                }
            }
        }
    }

}

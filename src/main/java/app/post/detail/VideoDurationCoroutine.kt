/*
 * Reads a chosen video's duration on the IO dispatcher and stores it on the video item in whole
 * seconds, capped at 15 seconds. It then shows the formatted duration on the main thread. A zero
 * first reading is retried for up to 5 seconds. Exceptions are only printed.
 */
package app.post.detail

import android.widget.TextView
import app.init.ViewIds
import app.log.Logger
import app.log.TimeFormatter
import app.util.factory.VideoMetadataReader
import com.netease.meowcam.ui.topic.post.PostIssueActivity
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class VideoDurationCoroutine(
    private val videoItem: PostIssueActivity.VideoItem,
    private val activity: PostIssueActivity
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            try {
                var reader = VideoMetadataReader(videoItem.path)
                var duration = reader.getDuration()
                if (duration == 0L) {
                    // keep polling the duration for up to 5 seconds
                    withTimeoutOrNull(5000) {
                        // Polls every 100 ms. If 5 seconds pass, the timeout ends the loop and
                        // duration stays 0.
                        while (true) {
                            if (duration == 0L) {
                                delay(100)
                                duration = reader.getDuration()
                            } else break
                        }
                    }
                }
                // For example, 20000 ms becomes 15000, so the log line shows the capped value
                // rather than the real one.
                if (duration > 15000L) {
                    duration = 15000L
                    Logger.logInfo("upload video time more than 15s ----- duration:" + duration.toString() + "---path:" + videoItem.path)
                }
                // Milliseconds become rounded seconds: 2499 gives 2 and 2500 gives 3.
                videoItem.durationSeconds = (duration / 1000.0).roundToLong()
                reader.retriever.release()

                // The TextView must be updated on the main thread, so the call switches back to
                // it.
                withContext(Dispatchers.Main) {
                    activity.findViewById<TextView>(ViewIds.duration).setText(
                        TimeFormatter.format(videoItem.durationSeconds, false)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/*
 * A Timber tree that appends each log line to a per-day text file under external storage, using an
 * api or a debug folder chosen by tag. Each log call only queues a task on a single-thread
 * executor. Callers therefore never wait on disk, and lines are written one at a time in call
 * order.
 */
package app.log

import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import timber.log.Timber

class FileLogger : Timber.Tree() {
    val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    val timeFormat = SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA)
    val logDirectory =
        Environment.getExternalStorageDirectory().path + "/meowcam/log/"
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    public override fun log(
        priority: Int,
        tag: String?,
        message: String,
        throwable: Throwable?
    ) {
        executor.execute {
            try {
                // LoggingInterceptor's tag "meowcam_api_log" goes to the api folder; all other tags go
                // to debug.
                val dirType = if (tag?.contains("meowcam_api") == true) "api" else "debug"
                val dir = File(this.logDirectory, dirType)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // The name is the day plus the folder, as in yyyy-MM-dd.api.log, so a new file
                // starts each day. Both timestamps are taken when the task runs, not when log was
                // called.
                val file = File(dir, "${dayFormat.format(Date())}.$dirType.log")
                file.createNewFile()
                if (file.exists()) {
                    file.appendText(
                        "${timeFormat.format(Date())}  $tag:  $message\n",
                        Charsets.UTF_8
                    )
                }
            } catch (ignored: Exception) {
            }
        }
    }
}

/*
 * A process-wide singleton keeps a map from url to its running FileDownloader task. The inner
 * Listener passes each event to the holder and drops the url from the map when the task completes
 * or fails. cancel, remove and release pause tasks and take them out of the map.
 */
package app.crop.ui.download

import android.content.Context
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * Downloads files (emoji templates, filters, pictures) to a path with FileDownloader, one task per
 * url; a holder hears progress and the end.
 */
class EmojiDownloadManager private constructor(context: Context) {

    /**
     * At most one task per url, since download cancels any earlier task before storing the new
     * one.
     */
    private val tasks = HashMap<String, BaseDownloadTask>()

    init {
        FileDownloader.setup(context.applicationContext)
    }

    /**
     * Starts downloading url to path (a running download of the same url is replaced).
     */
    fun download(url: String, path: String, holder: DownloadFileHolder) {
        // A second call for the same url pauses the first task, so the first holder later hears
        // onReset from its paused event.
        cancel(url)
        File(path).parentFile?.mkdirs()
        val task = FileDownloader.getImpl().create(url)
            .setPath(path)
            .setForceReDownload(true)
            .setListener(Listener(url, holder))
        tasks[url] = task
        task.start()
    }

    fun cancel(url: String) {
        tasks.remove(url)?.pause()
    }

    /**
     * Stops the download of this key (its url, or a name in its target path such as an md5) and
     * deletes the file it was writing.
     */
    fun remove(key: String) {
        // Example: a task for url u saved to a path containing abc is found by remove(u) or by
        // remove("abc"); if several paths contain the key, HashMap order decides which one is
        // taken.
        val url = if (tasks.containsKey(key)) key else tasks.entries.firstOrNull { it.value.path.contains(key) }?.key
        tasks.remove(url ?: return)?.let { task ->
            task.pause()
            File(task.targetFilePath ?: task.path).delete()
        }
    }

    /** Stops every download started here. */
    fun release() {
        tasks.values.forEach { it.pause() }
        tasks.clear()
    }

    private inner class Listener(private val url: String, private val holder: DownloadFileHolder) :
        FileDownloadListener() {
        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) =
            holder.onPending(task, soFarBytes, totalBytes)

        override fun connected(task: BaseDownloadTask, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) =
            holder.onConnected(task, etag, isContinue, soFarBytes, totalBytes)

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) =
            holder.onProgress(task, soFarBytes, totalBytes)

        /**
         * A retry passes bytes so far and 0, not the total.
         */
        override fun retry(task: BaseDownloadTask, ex: Throwable?, retryingTimes: Int, soFarBytes: Int) =
            holder.onReset(task, soFarBytes, 0)

        /**
         * The url leaves the map before the holder is told, so a holder may start the same url
         * again from this callback without cancelling the new task.
         */
        override fun completed(task: BaseDownloadTask) {
            tasks.remove(url)
            holder.onCompleted(task)
        }

        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) =
            holder.onReset(task, soFarBytes, totalBytes)

        override fun error(task: BaseDownloadTask, e: Throwable) {
            tasks.remove(url)
            holder.onError(task, e)
        }

        override fun warn(task: BaseDownloadTask) {}
    }

    companion object {
        @Volatile
        private var instance: EmojiDownloadManager? = null

        /**
         * Double-checked locking: once the instance is built, the volatile read skips the lock,
         * and the second check inside the lock stops two threads from building two instances.
         */
        @JvmStatic
        fun getInstance(context: Context): EmojiDownloadManager =
            instance ?: synchronized(this) {
                instance ?: EmojiDownloadManager(context).also { instance = it }
            }

        /**
         * Lets Kotlin callers write EmojiDownloadManager[context].
         */
        operator fun get(context: Context): EmojiDownloadManager = getInstance(context)
    }
}

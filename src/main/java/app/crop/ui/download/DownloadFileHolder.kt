/*
 * Empty defaults let a subclass override only the events it needs; EmojiDownloadManager's Listener
 * maps FileDownloader events onto them.
 */
package app.crop.ui.download

import com.liulishuo.filedownloader.BaseDownloadTask

/**
 * What a download started through EmojiDownloadManager reports. A finished download calls
 * onCompleted, which by default passes the task on to onSuccess and onDownloaded (callers override
 * the one they name).
 */
open class DownloadFileHolder {
    open fun onPending(task: BaseDownloadTask, from: Int, to: Int) {}

    /**
     * taskSize receives the etag string from FileDownloader's connected event, and isRanges
     * receives its isContinue flag.
     */
    open fun onConnected(task: BaseDownloadTask, taskSize: String?, isRanges: Boolean, from: Int, to: Int) {}

    open fun onProgress(task: BaseDownloadTask, progress: Int, max: Int) {}

    /** The download starts over (a retry, or a pause and resume). */
    open fun onReset(task: BaseDownloadTask, from: Int, to: Int) {}

    /**
     * An override that skips super stops onSuccess and onDownloaded from being called.
     */
    open fun onCompleted(task: BaseDownloadTask) {
        onSuccess(task)
        onDownloaded(task)
    }

    open fun onSuccess(task: BaseDownloadTask) {}

    open fun onDownloaded(task: BaseDownloadTask) {}

    open fun onError(task: BaseDownloadTask, e: Throwable) {}
}

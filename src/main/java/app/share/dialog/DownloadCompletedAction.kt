/*
 * When a download finishes, notifies the dialog callback first, then passes the downloaded file's
 * path to the owner's completion handler.
 */
package app.share.dialog

internal class DownloadCompletedAction(private val `$capture`: DownloadFileCapture) {
  operator fun invoke() {
    val dialog = this.`$capture`.holder.owner.dialog
    dialog.callback?.onCompleted()
    val onDownloadComplete = this.`$capture`.holder.owner.onDownloadComplete
    val path = this.`$capture`.holder.file.path
    onDownloadComplete.invoke(path)
  }
}

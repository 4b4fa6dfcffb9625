/*
 * Stores the new path on the dialog, notifies any save listener with it, then dismisses the
 * dialog.
 */
package app.share.dialog

internal class PathChangeListener(private val `$dialog`: ShareDialog) : (String) -> Unit {
  override operator fun invoke(path: String) {
    this.`$dialog`.path = path
    this.`$dialog`.pathListener?.onSave(path)
    this.`$dialog`.dismissDialog()
  }
}

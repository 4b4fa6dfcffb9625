/*
 * Dismisses the loading indicator, then hands the captured target and clipped path to the dialog.
 */
package app.share.dialog

internal class ClipPathListener(private val `$capture`: ClipPathCapture) :
  (String) -> Unit {
  override operator fun invoke(clipPath: String) {
    this.`$capture`.dialog.callback?.dismissLoading()
    this.`$capture`.dialog.handleClipPath(this.`$capture`.target,
        clipPath)
  }
}

/*
 * Applies the compressed path to the captured target first, then dismisses loading, the opposite
 * order to ClipPathListener.
 */
package app.share.dialog

internal class CompressPathListener(private val `$capture`: CompressPathCapture)
    : (String) -> Unit {
  override operator fun invoke(compressPath: String) {
    this.`$capture`.dialog.applyCompressPath(this.`$capture`.target, compressPath)
    this.`$capture`.dialog.callback?.dismissLoading()
  }
}

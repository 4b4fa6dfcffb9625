/*
 * Delete-dialog confirm handler: hides the status view, then invokes its close callback.
 */
package app.dorlevik

internal class ConfirmDeleteAction(
        private val owner: DeleteDraftClickAction
) : () -> Unit {
    override fun invoke() {
        owner.statusView.hideView()
        owner.statusView.closeClickCallback?.invoke()
    }
}

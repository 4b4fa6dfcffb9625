/*
 * Dismisses the loading dialog first, then runs the callback if one was given.
 */
package app.ui.main

class DismissThenRunAction(private val dialog: LoadingDialog,
                           private val callback: (() -> Unit)?) : Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
        callback?.invoke()
    }
}

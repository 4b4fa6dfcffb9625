/*
 * Advances the dialog to step 7, after the gallery GIF is written.
 */
package app.emoji.produce

import app.ui.main.LoadingDialog

class SetProgressStep7(private val progressDialog: LoadingDialog) {
    fun invoke() {
        progressDialog.animateProgress(7)
    }
}

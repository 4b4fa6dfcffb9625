/*
 * Advances the dialog to step 2, after the source is decoded.
 */
package app.emoji.produce

import app.ui.main.LoadingDialog

class SetProgressStep2(private val progressDialog: LoadingDialog) {
    fun invoke() {
        progressDialog.animateProgress(2)
    }
}

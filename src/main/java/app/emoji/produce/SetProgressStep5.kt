/*
 * Advances the dialog to step 5, after frames are processed and downscaled.
 */
package app.emoji.produce

import app.ui.main.LoadingDialog

class SetProgressStep5(private val progressDialog: LoadingDialog) {
    fun invoke() {
        progressDialog.animateProgress(5)
    }
}

/*
 * Advances the dialog to step 4, once the final GIF is merged.
 */
package app.emoji.produce

import app.ui.main.LoadingDialog

class SetProgressStep4(private val progressDialog: LoadingDialog) {
    fun invoke() {
        progressDialog.animateProgress(4)
    }
}

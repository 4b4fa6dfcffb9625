/*
 * Advances the dialog to step 3, after the frame crop stage.
 */
package app.emoji.produce

import app.ui.main.LoadingDialog

class SetProgressStep3(private val progressDialog: LoadingDialog) {
    fun invoke() {
        progressDialog.animateProgress(3)
    }
}

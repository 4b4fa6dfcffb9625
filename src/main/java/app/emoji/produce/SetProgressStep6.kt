/*
 * Advances the dialog to step 6, after the cache file is written.
 */
package app.emoji.produce

import app.ui.main.LoadingDialog

class SetProgressStep6(private val progressDialog: LoadingDialog) {
    fun invoke() {
        progressDialog.animateProgress(6)
    }
}

/*
 * Upload progress callback: logs both counts, enables the dialog's cancel view, then animates
 * progress to the current count.
 */
package app.emoji.produce

import android.widget.TextView
import app.init.ViewIds
import app.log.Logger
import app.ui.main.LoadingDialog

internal class UploadProgressHandler(private val dialog: LoadingDialog) : (Int, Int) -> Unit {
    override fun invoke(total: Int, current: Int) {
        Logger.log("[wtf] total $total current $current")
        dialog.findViewById<TextView>(ViewIds.cancel).isEnabled = true
        dialog.animateProgress(current)
    }
}

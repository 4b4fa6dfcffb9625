/*
 * Shows a dialog dimmed to 0.5 with cancel and enable buttons. Because it is not cancelable, back
 * presses and outside taps do not close it. Each button dismisses the dialog first and then runs
 * its own callback.
 */
package app.album.ui

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R

internal class AutoReorganizeDialog(
    activity: Activity,
    enableCallback: () -> Unit,
    cancelCallback: () -> Unit
) : Dialog(
    activity,
    R.style.QMUI_Dialog
) {

    init {
        setCancelable(false)
        window!!.setDimAmount(0.5f)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.dialog_auto_reorganize_tips)

        val cancel = findViewById<TextView>(R.id.cancel)
        val enable = findViewById<TextView>(R.id.enable)

        cancel.setClickListenerWithDefaults {
            dismiss()
            cancelCallback.invoke()
        }

        enable.setClickListenerWithDefaults {
            dismiss()
            enableCallback.invoke()
        }
    }
}

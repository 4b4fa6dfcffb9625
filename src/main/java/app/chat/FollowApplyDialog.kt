/*
 * Shows a dimmed confirmation dialog with the given text that can't be cancelled; each of its two
 * buttons closes it and then runs its own callback.
 */
package app.chat

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R

class FollowApplyDialog(
    activity: Activity,
    contentString: CharSequence,
    enableCallback: () -> Unit,
    cancelCallback: () -> Unit
) : Dialog(activity, R.style.QMUI_Dialog) {
    init {
        // Back presses and outside taps can't close it, so only the buttons end it.
        setCancelable(false)
        window!!.setDimAmount(0.5f)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.dialog_approve_follow_apply)

        val cancelBtn = findViewById<TextView>(R.id.cancel)
        val enableBtn = findViewById<TextView>(R.id.enable)
        val contentTv = findViewById<TextView>(R.id.content)
        contentTv.text = contentString

        cancelBtn.setClickListenerWithDefaults {
            dismiss()
            cancelCallback()
        }

        enableBtn.setClickListenerWithDefaults {
            // Because dismiss runs first, the callback runs after the dialog has already closed.
            dismiss()
            enableCallback()
        }
    }
}

/*
 * Shows a modal dialog over a half-dimmed screen with a transparent window background; tapping its
 * confirm view dismisses it and then runs the caller's onConfirm callback.
 */
package app.ui.main

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import app.init.ViewIds
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R

class CatDetectionDialog(
    activity: Activity,
    private val onConfirm: () -> Unit
) : Dialog(
        activity,
        R.style.QMUI_Dialog
    ) {

    init {
        // Back press and outside taps do not close it, which leaves confirm as its exit.
        setCancelable(false)
        window!!.setDimAmount(0.5f)
        window!!.setBackgroundDrawableResource(
            android.R.color.transparent
        )
        setContentView(R.layout.dialog_cat_detection)
        val confirmBtn = findViewById<TextView>(
            ViewIds.confirm
        )
        confirmBtn.setClickListenerWithDefaults {
            dismiss()
            onConfirm()
        }
    }
}

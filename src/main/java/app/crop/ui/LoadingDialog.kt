/*
 * Non-cancelable loading dialog with a transparent, undimmed window. Its text view shows the
 * title, or is hidden when the title is null or empty.
 */
package app.crop.ui

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.init.ViewIds
import com.netease.meowcam.R

class LoadingDialog(activity: Activity, title: String?) : Dialog(activity, R.style.QMUI_Dialog) {
    init {
        if (window != null) {
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
        if (window != null) {
            window!!.setDimAmount(0f)
        }
        setCancelable(false)
        setContentView(R.layout.dialog_loading)
        if (TextUtils.isEmpty(title)) {
            findViewById<TextView>(ViewIds.text).visibility = View.GONE
        }
        // An empty title still reaches here and is set, but its view stays hidden.
        if (title != null) {

            findViewById<TextView>(ViewIds.text).text = title
        }
    }
}

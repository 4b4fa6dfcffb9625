/*
 * Non-cancellable app-update dialog that shows the config's description text. The "later" button
 * is hidden for a forced update. The two buttons delegate to DismissClickListener and
 * UpdateDialogClickListener.
 */
package app.ui.main

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import app.init.ViewIds
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.model.UpdateConfig
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class UpdateDialog(
    activity: Activity,
    needForceUpdate: Boolean,
    updateConfig: UpdateConfig,
    dismissCallback: (() -> Unit)? = null
) : Dialog(activity, R.style.QMUI_Dialog) {

    init {
        setCancelable(false)
        window!!.setDimAmount(0.5f)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        // The content must be set before the findViewById calls below, since they search this
        // layout.
        setContentView(R.layout.dialog_app_update)

        // With needForceUpdate true the later button is GONE, and back is disabled above, so the
        // update button is the only control left.
        findViewById<TextView>(ViewIds.laterUpdate).visibility = if (needForceUpdate) View.GONE else View.VISIBLE
        findViewById<TextView>(ViewIds.updateContent).text = updateConfig.description
        findViewById<TextView>(ViewIds.laterUpdate).setClickListenerWithDefaults { DismissClickListener(this, null).invoke(it) }
        findViewById<QMUIRoundButton>(ViewIds.update).setClickListenerWithDefaults { UpdateDialogClickListener(this, activity, updateConfig, needForceUpdate).invoke(it) }
    }
}

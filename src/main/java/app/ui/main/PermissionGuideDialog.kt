/*
 * Full-width dialog asking the user to open a permission. showFrom reports a
 * "permission_page_view" event with the given source to AnalyticsLogger and Umeng before showing
 * it. Tapping the open button reports "permission_page_click" to both, then runs the supplied
 * callback and dismisses the dialog only if that returns true.
 */
package app.ui.main

import android.app.Activity
import android.app.Dialog
import app.analytics.AnalyticsLogger
import app.init.ViewIds
import app.log.Logger
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class PermissionGuideDialog(activity: Activity, private val dismissOnPermissionClick: Boolean = true, private val onOpenPermissionClick: () -> Boolean) : Dialog(activity, R.style.QMUI_Dialog_FullWidth_NoAnimation) {

    init {
        setContentView(R.layout.dialog_permission_guide)
        // dismissOnPermissionClick only sets whether the user can cancel the dialog; dismissal
        // after the button tap depends on the callback's return value.
        setCancelable(dismissOnPermissionClick)
        window!!.setDimAmount(0.8f)
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        val openPermission = findViewById<QMUIRoundButton>(ViewIds.openPermission)
        openPermission.setClickListenerWithDefaults {
            AnalyticsLogger.instance.logEvent("permission_page_click", null)
            run {
                val eventId = "permission_page_click"
                Logger.logInfo("[report event] eventId $eventId params null")
                MobclickAgent.onEvent(context, eventId)
            }

            if (onOpenPermissionClick.invoke()) {
                dismiss()
            }
        }
    }

    fun showFrom(source: String) {
        run {
            val eventId = "permission_page_view"
            val hashMap = HashMap<String, Any?>()
            hashMap.putAll(mapOf("from" to source))
            AnalyticsLogger.instance.logEvent(eventId, hashMap)
        }
        run {
            val eventId = "permission_page_view"
            val hashMap = HashMap<String, Any?>()
            hashMap.putAll(mapOf("from" to source))
            Logger.logInfo("[report event] eventId $eventId params $hashMap")
            MobclickAgent.onEventObject(context, eventId, HashMap<String, Any?>(hashMap))
        }
        show()
    }
}

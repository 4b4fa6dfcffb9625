/*
 * Handles the privacy-update LiveData that PrivacyToggleHandler creates. On error it dismisses the
 * dialog and toasts the server message, or a fallback when the message is null. On success it
 * re-enables the album privacy switch, sets it to the opposite of the handler's enabled flag,
 * dismisses the dialog and reports the new state as an analytics event. LOADING does nothing, so
 * the dialog stays up until a final status arrives.
 */
package app.ui.setting

import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.dialog.BottomTipsDialog
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.init.ViewIds
import app.log.Logger
import com.suke.widget.SwitchButton
import com.umeng.analytics.MobclickAgent

class PrivacySwitchObserver(private val request: PrivacyToggleHandler, private val dialog: BottomTipsDialog) : Observer<Resource<Any>> {
    override fun onChanged(response: Resource<Any>) {
        when (response.status) {
            ResourceStatus.ERROR -> {
                dialog.requestDismiss()
                val m = response.message
                if (m != null) {
                    BaseActivity.showToastDefault(request.activity, m)
                } else {
                    BaseActivity.showToastDefault(request.activity, "切换失败")
                }
            }
            ResourceStatus.SUCCESS -> {
                // enabled is the state before the toggle. With enabled true, the handler sent
                // !enabled, which gives code 0, so the switch ends unchecked and to=off is
                // reported.
                if (request.enabled) {

                    request.activity.findViewById<SwitchButton>(ViewIds.albumPrivacySwitch).isEnabled = true
                    request.activity.findViewById<SwitchButton>(ViewIds.albumPrivacySwitch).isChecked = false

                    dialog.requestDismiss()

                    val m = hashMapOf<String, Any>("to" to "off")
                    Logger.log("[report event] eventId miao_privacy_switch params $m")
                    MobclickAgent.onEventObject(request.activity, "miao_privacy_switch", m)

                } else {
                    // With enabled false, code 1 was sent, so the switch ends checked and to=on is
                    // reported.
                    request.activity.findViewById<SwitchButton>(ViewIds.albumPrivacySwitch).isEnabled = true
                    request.activity.findViewById<SwitchButton>(ViewIds.albumPrivacySwitch).isChecked = true

                    dialog.requestDismiss()

                    val m = hashMapOf<String, Any>("to" to "on")
                    Logger.log("[report event] eventId miao_privacy_switch params $m")
                    MobclickAgent.onEventObject(request.activity, "miao_privacy_switch", m)
                }



            }
            ResourceStatus.LOADING -> {

            }
        }
    }

}

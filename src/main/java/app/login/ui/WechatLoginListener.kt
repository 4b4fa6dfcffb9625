/*
 * Handles the WeChat login button: it logs the click, and when the agreement box is checked it
 * sends a WeChat auth request, otherwise it shows the agreement tips.
 */
package app.login.ui

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatCheckBox
import app.init.ViewIds
import app.log.Logger
import com.netease.meowcam.ui.login.LoginActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class WechatLoginListener(val activity: LoginActivity): Function1<View, Unit> {
    override fun invoke(view: View) {
        val params = HashMap<String, Any>()
        params["login_way"] = "微信"
        Logger.log("[report event] eventId login_click params $params")
        MobclickAgent.onEventObject(activity, "login_click", params)
        // The click is reported before this check, so taps made without accepting the agreement
        // are counted too.
        val checkBox: CheckBox = activity.findViewById<AppCompatCheckBox>(ViewIds.checkbox)
        if (checkBox.isChecked) {
            val api = WXAPIFactory.createWXAPI(activity.mViewModel.context, "YOUR_WECHAT_APP_ID", false)
            // Without an installed WeChat app no request is sent and a toast is shown instead.
            if (api.isWXAppInstalled) {
                api.registerApp("YOUR_WECHAT_APP_ID")
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_meowcam"
                api.sendReq(req)
            } else {
                activity.showToastDefault("请先安装或者升级微信客户端")
            }
        } else {
            // the agreement has to be accepted first
            val group = activity.findViewById<androidx.constraintlayout.widget.Group>(ViewIds.tipsGroup)
            // The group stays visible until AgreementCheckListener hides it when the box is next
            // checked.
            group.visibility = View.VISIBLE
        }
    }
}

/*
 * Web bridge action "share_action": it maps the page's action key to a ShareSDK platform and
 * shares the page's text there. QQ gets a plain-text SEND intent aimed directly at QQ's activity.
 * The two WeChat channels go through ShareSDK, and ShareCallback reports the outcome as toasts. A
 * missing client produces an install prompt instead. Unknown actions do nothing, and handle always
 * returns true.
 */
package app.crop.ui.z

import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.webkit.WebView
import app.base.BaseActivity
import app.log.SharePlatformConfig
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import org.json.JSONObject
import java.util.HashMap

class ShareApi(
    val baseActivity2: BaseActivity,
    webView: WebView
) : WebApi(baseActivity2, webView) {
    /**
     * This handler is bound to the looper of the thread that constructs ShareApi, and
     * ShareCallback posts its toasts through it.
     */
    val handler: Handler = Handler()
    /**
     * Page action keys map to ShareSDK platform names, and a key not listed here makes handle a
     * no-op.
     */
    val shareChannels = HashMap<String, String>()

    init {
        shareChannels["wx_friend"] = Wechat.NAME
        shareChannels["qq_friend"] = QQ.NAME
        shareChannels["wx_timeline"] = WechatMoments.NAME
    }

    override fun handle(param: JSONObject): Boolean {
        val action = param.optString("action")
        val text = param.optString("text")
        val channel = shareChannels[action]
        channel?.let {
            SharePlatformConfig.configure(channel)
            val shareParams = Platform.ShareParams()
            var channelName = ""
            // On the QQ branch the text is not sent through ShareSDK; it travels as the intent's
            // text extra after the client check passes.
            if (channel == QQ.NAME) {
                val platform = ShareSDK.getPlatform(channel)
                if (!platform.isClientValid) {
                    showToast("请先安装QQ")
                } else {
                    try {
                        val intent = Intent("android.intent.action.SEND")
                        intent.type = "text/plain"
                        intent.putExtra("android.intent.extra.TEXT", text)
                        // NEW_TASK lets QQ's activity start in its own task.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.component = ComponentName(
                            "com.tencent.mobileqq",
                            "com.tencent.mobileqq.activity.JumpActivity"
                        )
                        baseActivity2.startActivity(intent)
                    } catch (e: Exception) {
                        // If QQ's activity cannot be started, the error is only printed and the
                        // page sees no toast.
                        e.printStackTrace()
                    }
                }
            } else {
                if (channel == Wechat.NAME) {
                    shareParams.text = text
                    shareParams.shareType = 1
                    channelName = "微信"
                } else if (channel == WechatMoments.NAME) {
                    shareParams.text = text
                    shareParams.shareType = 1
                    // Both WeChat channels use the same label, so the install prompt reads the
                    // same for either.
                    channelName = "微信"
                }
                val platform2 = ShareSDK.getPlatform(channel)
                if (!platform2.isClientValid) {
                    showToast("请先安装$channelName")
                } else {
                    // Each share gets a fresh ShareCallback tied to this ShareApi.
                    platform2.setPlatformActionListener(ShareCallback(this))
                    platform2.share(shareParams)
                }
            }
        }
        return true
    }

    override fun getName(): String {
        return "share_action"
    }
}

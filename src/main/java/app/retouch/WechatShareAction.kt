/*
 * Shares the host activity's image through ShareStickerActivity.shareImage and then records an
 * "emoji_share" analytics event labelled as a WeChat friend share, also written to the app log.
 */
package app.retouch

import app.text.AppHelper
import com.netease.meowcam.ui.retouch.ShareStickerActivity
import com.umeng.analytics.MobclickAgent

class WechatShareAction(private val host: ShareWechatClickListener): ()->Unit {
    override fun invoke() {
        ShareStickerActivity.shareImage(host.activity)
        // The event is recorded after shareImage returns, without checking any result.
        MobclickAgent.onEventObject(host.activity, "emoji_share", hashMapOf<String, Any>().apply {
            put("platform", "微信好友")
        }.also { map -> AppHelper.logConcatWithHashMap("[report event] eventId ", "emoji_share", " params ", map) })
    }
}

/*
 * On click, configures QQ in ShareSDK and shares the activity's sticker image through it. If the
 * QQ client is not valid, it shows an install prompt instead. In either case it then records an
 * "emoji_share" analytics event for platform QQ, which is also written to the app log.
 */
package app.retouch

import android.view.View
import app.log.SharePlatformConfig
import app.text.AppHelper
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import com.netease.meowcam.ui.retouch.ShareStickerActivity
import com.umeng.analytics.MobclickAgent

class ShareQqClickListener(val activity: ShareStickerActivity): (View)->Unit {
    override fun invoke(view: View) {
        val mViewModel = activity.mViewModel
        val imagePath = activity.imagePath

        SharePlatformConfig.configure(QQ.NAME)
        val platform = ShareSDK.getPlatform(QQ.NAME)
        if (!platform.isClientValid) {
            activity.showToastDefault("请先安装${QQ.NAME}")
        } else {
            val shareParams = cn.sharesdk.framework.Platform.ShareParams()
            shareParams.setImagePath(imagePath)
            platform.share(shareParams)
        }
        // The event is recorded even when the client is missing and nothing was shared.
        MobclickAgent.onEventObject(activity, "emoji_share", hashMapOf<String, Any>().apply {
            put("platform", "QQ")
        }.also { map -> AppHelper.logConcatWithHashMap("[report event] eventId ", "emoji_share", " params ", map) })
    }
}

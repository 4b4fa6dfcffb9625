/*
 * Turns ShareSDK share results into toasts for a ShareApi share. Each one is posted through that
 * ShareApi's handler, so it runs on the looper thread the handler was built on.
 */
package app.crop.ui.z

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import java.util.HashMap

class ShareCallback(val shareApi: ShareApi) : PlatformActionListener {
    override fun onCancel(platform: Platform?, action: Int) {
        shareApi.handler.post {
            shareApi.showToast("分享取消")
        }
    }

    override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
        shareApi.handler.post {
            shareApi.showToast("分享成功")
        }
    }

    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        shareApi.handler.post {
            shareApi.showToast("分享失败")
            // The stack trace is printed on that same posted thread, after the toast.
            throwable?.printStackTrace()
        }
    }
}

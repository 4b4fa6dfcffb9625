/*
 * Callable that shows a fixed default-style toast message on the given activity.
 */
package app.crop.ui

import app.base.showToastDefault
import com.netease.meowcam.ui.common.WebViewActivity

class SaveSuccessCoroutine(private val activity: WebViewActivity) {

    operator fun invoke() {
        activity.showToastDefault("二维码已保存到手机相册")
    }
}

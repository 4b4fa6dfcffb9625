/*
 * Keeps the Android context for share checks. shareImage reports through callbacks instead of a
 * return value and calls exactly one of onReady or onMessage, synchronously.
 */
package app.retouch

import android.content.Context
import android.content.pm.PackageManager
import app.base.BaseViewModel
import java.io.File

/**
 * The view model of the emoji share screen (ShareStickerActivity; ContextFactory makes it): its
 * context and scope run the share and save steps.
 */
class ContextAwareComponent(@JvmField val context: Context) : BaseViewModel() {

    /**
     * Checks that the emoji file and WeChat are there: onReady shares, otherwise onMessage tells why.
     */
    fun shareImage(path: String, onReady: () -> Unit, onMessage: (String) -> Unit) {
        // The file is checked first, so a missing emoji is reported even when WeChat is missing
        // too.
        if (!File(path).exists()) {
            onMessage("表情不存在")
            return
        }
        val installed = try {
            // getPackageInfo throws NameNotFoundException when the package isn't found, and that
            // case becomes false here.
            context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        if (installed) onReady() else onMessage("请先安装微信")
    }

    companion object {
        private const val WECHAT_PACKAGE = "com.tencent.mm"
    }
}

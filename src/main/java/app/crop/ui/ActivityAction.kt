/*
 * Callable that opens the app settings screen for the activity and always returns true.
 */
package app.crop.ui

import app.util.common.openAppSettings
import com.netease.meowcam.ui.common.WebViewActivity

class ActivityAction(private val activity: WebViewActivity): () -> Boolean {

    override fun invoke(): Boolean {
        activity.openAppSettings()
        return true
    }
}

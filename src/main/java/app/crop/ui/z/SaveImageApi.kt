/*
 * Web bridge action "save_image": it passes the page's image field to the host callback and always
 * reports the call as handled.
 */
package app.crop.ui.z

import android.webkit.WebView
import app.base.BaseActivity
import org.json.JSONObject

class SaveImageApi(
    baseActivity: BaseActivity,
    webView: WebView,
    val saveImageCallback: (String) -> Unit
) : WebApi(baseActivity, webView) {
    override fun getName(): String {
        return "save_image"
    }

    override fun handle(param: JSONObject): Boolean {
        // A missing field yields an empty string, so the callback can receive "".
        val image = param.optString("image")
        saveImageCallback(image)
        return true
    }
}

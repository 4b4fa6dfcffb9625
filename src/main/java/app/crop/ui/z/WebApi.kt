/*
 * Base for web bridge actions: each one names itself for registration and handles a JSON parameter
 * object, with a shared toast helper.
 */
package app.crop.ui.z

import android.webkit.WebView
import app.base.BaseActivity
import org.json.JSONObject

abstract class WebApi(
    val baseActivity: BaseActivity,
    val webView: WebView
) {
    abstract fun getName(): String

    abstract fun handle(param: JSONObject): Boolean

    fun showToast(message: String) {
        baseActivity.showToast(message, 1)
    }
}

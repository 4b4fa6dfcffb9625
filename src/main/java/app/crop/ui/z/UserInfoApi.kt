/*
 * Web bridge action "get_userinfo": it reads the page's callback name, then suspends until the
 * host callback resumes the continuation with user info. After that it calls the named JavaScript
 * function with the result.
 */
package app.crop.ui.z

import android.text.TextUtils
import android.webkit.WebView
import app.base.BaseActivity
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

class UserInfoApi(
    val baseActivity3: BaseActivity,
    webView: WebView,
    val getUserInfoCallback: (Continuation<String>) -> Unit
) : WebApi(baseActivity3, webView) {
    override fun getName(): String {
        return "get_userinfo"
    }

    override fun handle(param: JSONObject): Boolean {
        val callback = param.optString("callback")
        // The work runs in the activity's scope, so handle returns true at once, before any info
        // arrives.
        this.baseActivity3.scope.launch {
            // If the callback name is empty or missing, the host is never asked for info.
            if (TextUtils.isEmpty(callback)) {
                return@launch
            }
            // the callback resumes the continuation with the user info
            val userInfo = suspendCoroutine<String> { getUserInfoCallback(it) }
            // The info is inserted into the script as is. For example, callback "cb" with info
            // {"id":1} loads javascript:cb({"id":1}).
            webView.loadUrl(
                "javascript:" + (callback + '(' + userInfo + ')')
            )
        }
        return true
    }
}

/*
 * Requests a webview token and returns its payload as JSON text, or an empty string on any
 * failure.
 */
package app.crop.ui

import app.base.BaseViewModel
import app.net.MeowApi
import app.util.common.toJsonObject

class WebViewModel(private val apiService: MeowApi) : BaseViewModel() {
    suspend fun getUserInfo(): String {
        return try {
            val data = apiService.generateWebviewToken().await()
            // A null conversion result becomes an empty string as well, so callers never receive
            // null.
            toJsonObject(data.data) ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}

/*
 * Applies fixed settings to a WebView at construction: UTF-8 as the default text encoding, zoom
 * disabled, overlay scrollbars and a suffix added to the user agent.
 */
package app.crop.ui

import android.content.Context
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

class WebViewConfigurator(
    private val context: Context,
    private val webView: WebView,
    private val chromeClient: WebChromeClient? = null,
    private val viewClient: WebViewClient? = null
) {

    init {
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.setSupportZoom(false)
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // Appends to the current user agent, so constructing this again for the same WebView adds
        // the suffix again.
        webView.settings.userAgentString += ";meowcam/android"
    }

    inner class WebClient : WebViewClient() {


    }
}

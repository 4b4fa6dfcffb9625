/*
 * Shows the feedback pages in a web view and answers requests the page sends through JavaScript
 * prompt() calls. Each prompt carries a JSON object with an "api" name and a "params" string. For
 * "get_api_token", the token is fetched from the view model. Success calls the page's named
 * callback with the token and a device-info object, and failure calls the failure callback with
 * the error text. Back handling is changed for list and detail URLs, and mViewModel must be set in
 * onCreate before the page can prompt.
 */
package com.netease.meowcam.ui.feedback

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.JsPromptResult
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.common.getScreenHeight
import app.util.common.getScreenWidth
import app.util.common.getVersionCode
import app.data.factory.FeedbackViewModel
import app.database.model.ResourceStatus
import com.netease.meowcam.ui.common.WebViewActivity
import kotlinx.android.synthetic.main.activity_webview.*
import org.json.JSONException
import org.json.JSONObject

/**
 * 意见反馈
 */
class FeedbackActivity : WebViewActivity() {

    companion object {

        /**
         * Puts the extras "home_url" and "title" on the intent as given, so null values stay null.
         */
        fun start(from: Activity, url: String?, title: String?) {
            val intent = Intent(from, FeedbackActivity::class.java)
            intent.putExtra("home_url", url)
            intent.putExtra("title", title)
            from.startActivity(intent)
        }
    }

    lateinit var mViewModel: FeedbackViewModel

    /**
     * Device information as a JSON object, handed to the page together with the token.
     */
    private fun getHeader(): String {
        // Values are appended between quotes, so numbers become strings: a 1080 by 2340 screen
        // gives "Screen-Size":"1080x2340", and SDK level 30 gives "System-Version":"30".
        return buildString {
            append("{\"Product\":\"")
            append(Build.MODEL)
            append("\",")
            append("\"System-Type\":\"Android\",")
            append("\"System-Version\":\"")
            append(Build.VERSION.SDK_INT)
            append("\",")
            append("\"App-Version-Code\":\"")
            append(getVersionCode())
            append("\",")
            append("\"Screen-Size\":\"")
            append(getScreenWidth())
            append('x')
            append(getScreenHeight())
            append("\"}")
        }
    }

    override fun canGoBack(): Boolean {
        val url = webView.url ?: ""
        // On any URL containing feedback_list this reports false, so web history is never used
        // from the list page.
        return if (url.contains("feedback_list")) false else webView.canGoBack()
    }

    override fun handleJsPrompt(message: String?, result: JsPromptResult?): Boolean {
        // The prompt is confirmed before parsing, so the page's prompt() returns at once, and
        // every path returns true.
        result?.confirm()

        if (null == message) return true

        try {
            val jsonObject = JSONObject(message)
            // A missing "api" key gives an empty string, which matches no branch, so nothing
            // happens.
            when (jsonObject.optString("api")) {
                "get_api_token" -> {
                    val params = jsonObject.optString("params")
                    // "params" is a nested JSON string. If it is missing, parsing "" throws a
                    // JSONException, which is caught below.
                    val successCallbackFunction: String = JSONObject(params).optString("on_success")
                    val failCallbackFunction: String = JSONObject(params).optString("on_failure")
                    // Both callback names are required; if either is empty, no callback is ever
                    // run.
                    if (TextUtils.isEmpty(successCallbackFunction) || TextUtils.isEmpty(failCallbackFunction)) return true
                    getApiToken(successCallbackFunction, failCallbackFunction)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return true
    }

    private fun getApiToken(successFuncName: String, failFuncName: String) {
        // Each request adds another observer tied to this activity's lifecycle.
        mViewModel.getToken().observe(this, Observer {
            when (it.status) {
                // The token is quoted as a JS string and the header goes in as an object literal,
                // giving for example onOk("abc",{"Product":...}).
                ResourceStatus.SUCCESS -> runJs("$successFuncName(${JSONObject.quote(it.data!!.token)}," +
                        "${getHeader()})")
                ResourceStatus.ERROR -> {
                    val errorMessage = it.message
                    // An error with no message shows no toast and calls no failure callback.
                    if (errorMessage != null) {
                        showErrorToast(errorMessage)
                        runJs("$failFuncName(${JSONObject.quote(errorMessage)})")
                    }
                }
                else -> {
                }
            }
        })
    }

    override fun onBackPressed() {
        // From a detail page, back reloads the home URL instead of stepping back through web
        // history.
        if (webView.url?.contains("feedback_detail") == true) {
            webView.loadUrl(homeUrl)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel = ViewModelProvider(this, viewModelFactory).get(FeedbackViewModel::class.java)
    }
}

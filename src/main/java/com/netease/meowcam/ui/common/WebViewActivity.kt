/*
 * Shows one web page, named by the starting intent, in a WebView and lets that page call native
 * features through a prompt-based bridge. onCreate registers share, user-info and save-image
 * handlers by name in a WebApiRegistry. It then attaches a chrome client whose onJsPrompt passes
 * each prompt message to handleJsPrompt, which picks a handler from the message's api field. A
 * save request made without storage permission parks a callback in the shared Permissions object
 * until onRequestPermissionsResult runs it or clears it. The back button, the close button and the
 * loading spinner all follow the WebView's own history and progress.
 */
package com.netease.meowcam.ui.common

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.netease.meowcam.R
import app.base.BaseActivity
import app.crop.ui.ActivityAction
import app.crop.ui.Permissions
import app.crop.ui.SaveImageCallback
import app.crop.ui.WebViewConfigurator
import app.crop.ui.WebViewModel
import app.crop.ui.z.SaveImageApi
import app.crop.ui.z.ShareApi
import app.crop.ui.z.UserInfoApi
import app.crop.ui.z.WebApiRegistry
import app.log.Logger
import app.ui.main.PermissionGuideDialog
import app.util.common.checkPermissions
import app.util.common.saveBitmap
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarTransparent
import java.io.File
import java.net.URL
import kotlin.coroutines.resume
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.dispatcher.PermissionUtils

/**
 * The class is open so subclasses can replace handleJsPrompt and canGoBack, but start() always
 * launches this base class.
 */
open class WebViewActivity : BaseActivity() {
    private lateinit var viewModel: WebViewModel
    lateinit var homeUrl: String

    /**
     * Maps each api name, as reported by getName(), to its handler; registering a second handler
     * under the same name replaces the first.
     */
    private val webApiHandler = WebApiRegistry()
    /**
     * An id missing from the layout is stored as null, so findViewCached looks it up again on
     * every call.
     */
    private var viewCache = HashMap<Int, View?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setStatusBarDarkMode()
        setContentView(R.layout.activity_webview)
        viewModel = ViewModelProvider(this, viewModelFactory).get(WebViewModel::class.java)
        ShareApi(this, findViewCached<WebView>(R.id.webView))
            .apply { webApiHandler.apis[getName()] = this }
        // The callback receives a continuation and resumes it from a coroutine once the view model
        // returns the user info, so the answer comes after the lookup finishes, not during the
        // prompt call.
        UserInfoApi(this, findViewCached<WebView>(R.id.webView)) {
            scope.launch {
                it.resume(viewModel.getUserInfo())
            }
        }.apply { webApiHandler.apis[getName()] = this }
        SaveImageApi(this, findViewCached<WebView>(R.id.webView)) {
            // Without storage permission the request is kept pending until the user answers
            if (PermissionUtils.hasSelfPermissions(this, *Permissions.permissions)) {
                saveImage(it)
            } else {
                // Only one pending save is held: a second request made before the user answers
                // replaces the first callback.
                Permissions.permissionCallback = SaveImageCallback(this, it)
                // onRequestPermissionsResult matches request code 1 to resume the save.
                ActivityCompat.requestPermissions(this, Permissions.permissions, 1)
            }
        }.apply { webApiHandler.apis[getName()] = this }

        val configurator = WebViewConfigurator(
            this, findViewCached<WebView>(R.id.webView), MyWebChromeClient(),
        )
        // The bridge answers the page's prompt() calls, so scripts and the chrome client are on;
        // links stay in this view.
        findViewCached<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewCached<WebView>(R.id.webView).webChromeClient = MyWebChromeClient()
        findViewCached<WebView>(R.id.webView).webViewClient = configurator.WebClient()
        intent.getStringExtra("title")?.let {
            findViewCached<TextView>(R.id.actionTitle).text = it
        }
        // home_url is required, and a missing or null extra throws here.
        homeUrl = intent.getStringExtra("home_url")!!
        Logger.log("home url:$homeUrl")
        findViewCached<WebView>(R.id.webView).loadUrl(homeUrl)
        findViewCached<ImageView>(R.id.actionBack).setPressAlphaDefault()
        findViewCached<ImageView>(R.id.actionBack).setClickListenerWithDefaults {
            onBackPressed()
        }
        findViewCached<ImageView>(R.id.actionClose).setPressAlphaDefault()
        findViewCached<ImageView>(R.id.actionClose).setClickListenerWithDefaults {
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // storage permission requested before saving an image
            1 -> {
                // If every requested permission was granted, the parked callback runs the save.
                if (PermissionUtils.verifyPermissions(*checkPermissions(this.applicationContext, permissions))) {
                    Permissions.permissionCallback?.grant()
                } else {
                    // When the system will not show its own request again, a guide dialog is shown
                    // instead; otherwise the denial passes silently.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(
                            this,
                            *Permissions.permissions
                        )
                    ) {
                        PermissionGuideDialog(
                            this,
                            true,
                            ActivityAction(this)
                        ).show()
                    }
                }
                // The callback is cleared after every answer, so a grant or a denial never
                // triggers it twice.
                Permissions.permissionCallback = null
            }
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The spinner hides on the first full load only; later loads find it already gone and
            // leave the WebView as it is.
            if (newProgress == 100 && findViewCached<ProgressBar>(R.id.loadingView)?.visibility == View.VISIBLE) {
                findViewCached<ProgressBar>(R.id.loadingView)?.visibility = View.GONE
                findViewCached<WebView>(R.id.webView).visibility = View.VISIBLE
            }
            // The close button appears only once there is page history, so a single page shows
            // just the back arrow.
            findViewCached<ImageView>(R.id.actionClose).visibility = if (canGoBack()) {
                View.VISIBLE
            } else View.GONE
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A title from the intent takes priority. Page titles fill only an empty bar, so the
            // first one received stays.
            if (findViewCached<TextView>(R.id.actionTitle).text.toString().isEmpty() == true) {
                findViewCached<TextView>(R.id.actionTitle).text = title
            }
        }

        override fun onJsPrompt(
            view: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?,
        ): Boolean {
            // The handler's result is returned as the prompt's handled flag.
            return handleJsPrompt(message, result)
        }
    }

    /**
     * The prompt is confirmed before any work, so the page's prompt() returns at once with no
     * value, and any reply must come later, for example through runJs. For a message
     * {"api":name,"params":...}, the handler for name is looked up and params is parsed as a
     * JSONObject; optString lets params be either a nested object or a JSON string. An unknown
     * name or bad JSON returns false.
     */
    open fun handleJsPrompt(message: String?, result: JsPromptResult?): Boolean {
        result?.confirm()
        message?.let {
            try {
                var obj = JSONObject(it)
                val api = obj.optString("api")
                val handler = webApiHandler.apis[api]
                if (handler != null) {
                    var p = obj.optString("params")
                    return handler.handle(JSONObject(p))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Runs the given script in the current page by loading it as a javascript: URL.
     */
    fun runJs(javascript: String) {
        findViewCached<WebView>(R.id.webView).loadUrl("javascript:$javascript")
    }

    fun saveImage(imageUrl: String) {
        // Saving needs mounted external storage; otherwise only a toast is shown.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val rootPath = Environment.getExternalStorageDirectory().absolutePath
            scope.launch {
                // The file is named by the current time in milliseconds inside a meowcam folder,
                // for example .../meowcam/123456789.jpg.
                val out = File(
                    "$rootPath${File.separator}meowcam${File.separator}${System.currentTimeMillis()}.jpg")
                // The download and decode run on the IO dispatcher, and the media scan starts only
                // after this block returns.
                withContext(Dispatchers.IO) {
                    val conn = URL(imageUrl).openStream()
                    saveBitmap(BitmapFactory.decodeStream(conn), out)
                    conn.close()
                }
                // The scan makes the new file known to the media store. The toast is posted
                // through scope because the scan callback can arrive on another thread.
                MediaScannerConnection.scanFile(
                    this@WebViewActivity,
                    arrayOf(out.absolutePath),
                    null
                ) { _, _ ->
                    scope.launch {
                        showToastDefault("保存成功")
                    }
                }

            }
        } else {
            showToastDefault("请检查内存卡是否挂载")
        }
    }

    companion object {
        @JvmStatic
        fun start(from: Activity, homeUrl: String?, title: String?) {
            val intent = Intent(from, WebViewActivity::class.java)
            intent.putExtra("home_url", homeUrl)
            intent.putExtra("title", title)
            from.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is no
        // history left.
        if (canGoBack()) {
            (findViewCached<WebView>(R.id.webView)).goBack()
        } else super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is sent to a blank page after the base class's own teardown.
        findViewCached<WebView>(R.id.webView).loadUrl("about:blank")
    }

    override fun onPause() {
        super.onPause()
        // Pausing the WebView together with the activity pauses its own processing while hidden;
        // onResume reverses this.
        findViewCached<WebView>(R.id.webView).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewCached<WebView>(R.id.webView).onResume()
    }

    // Looks a view up once and keeps it for later calls
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(@IdRes id: Int): T {
        // The cast is unchecked, so asking for the wrong view type fails only where the result is
        // used.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view as T
    }

    /**
     * Overriding this changes both back navigation and when the close button shows.
     */
    open fun canGoBack(): Boolean {
        return findViewCached<WebView>(R.id.webView).canGoBack()
    }
}

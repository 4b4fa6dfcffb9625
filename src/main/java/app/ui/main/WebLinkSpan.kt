/*
 * The span keeps the activity, url and title and uses them only when tapped.
 */
package app.ui.main

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.netease.meowcam.ui.common.WebViewActivity

/**
 * A link inside agreement texts (privacy dialog, login): a tap opens url in the in-app web view
 * with title; drawn without the default underline and link colour (the callers colour it).
 */
class WebLinkSpan(
    private val activity: Activity,
    private val url: String,
    private val title: String
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // The stored activity serves as the context that starts the web view screen.
        WebViewActivity.start(activity, url, title)
    }

    override fun updateDrawState(ds: TextPaint) {
        // super is not called, so the default link colour is never applied and only the underline
        // is switched off.
        ds.isUnderlineText = false
    }
}

/*
 * Handles a click on a promotional banner popup. It closes the popup, hides both red-dot badges
 * and marks the banner as clicked. It then stores the banner as JSON in preferences, hands it to
 * the callback and reports a click event. The invoke method reads only the banner, the popup, the
 * two red points, the context and the callback.
 */
package app.ui.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.log.ImageLoader
import app.log.Logger
import app.log.putPreference
import app.util.common.toJsonObject
import com.netease.meowcam.model.Banner
import com.umeng.analytics.MobclickAgent

class BannerClickHandler(private val banner: Banner,
                         private val group: Group,
                         private val titleView: TextView,
                         private val redPoint1: View,
                         private val labelView: TextView,
                         private val redPoint2: View,
                         private val footerView: View,
                         imageLoader: ImageLoader,
                         private val imageView: ImageView,
                         private val closeView: View,
                         private val popupWindow: PopupWindow,
                         private val context: Context,
                         private val callback: (Banner) -> Unit) : (View) -> Unit {

    override fun invoke(view: View) {
        popupWindow.dismiss()
        redPoint1.visibility = View.GONE
        redPoint2.visibility = View.GONE
        banner.isClicked = true
        // The banner is stored before the callback runs, so anything the callback reads from this
        // preference already has isClicked true. If toJsonObject yields null, an empty string is
        // stored instead.
        putPreference(context, "activity_banner_data", banner.toJsonObject() ?: "")
        callback(banner)
        // 上报点击事件
        Logger.log("[report event] eventId huodong_click params null")
        MobclickAgent.onEvent(view.context, "huodong_click")
    }

}

/*
 * Acts as a pass-through screen: it reads an app-widget click or a push payload from its launching
 * intent, starts the screen that event points to, and then finishes. Widget clicks are handled
 * first and return early. Otherwise the JSON payload is parsed into PushMsg, routed by linkType,
 * and the click is reported through PushReportViewModel. With no payload, a NIM notification list
 * whose first message comes from the "system" account opens that chat. Every path ends in
 * finish(), so this activity never stays on screen.
 */
package com.netease.meowcam.im

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import androidx.lifecycle.ViewModelProvider
import app.appwidget.AppWidgetUpdateManager
import app.base.BaseActivity
import app.im.AppLinkHandler
import app.im.PushReportViewModel
import app.log.Logger
import app.net.Session
import app.util.common.fromJson
import com.netease.meowcam.R
import com.netease.meowcam.model.PushMsg
import com.netease.meowcam.ui.dorlevik.DorleVikGuideActivity
import com.netease.meowcam.ui.common.WebViewActivity
import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.ui.im.ChatActivity
import com.netease.meowcam.ui.launchscreen.LaunchScreenActivity
import com.netease.meowcam.ui.main.MainActivity
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.ArrayList

class NimNotificationDispatchActivity : BaseActivity() {

    /**
     * Created in onCreate before any routing, then copied into a local so the background report
     * still holds it after finish().
     */
    private lateinit var reportViewModel: PushReportViewModel

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops anything above it, so
     * back from the target screen lands there; the fade-out hides this activity's exit.
     */
    private fun startPreposeActivity(ac: Activity) {
        val intent = Intent(ac, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        ac.startActivity(intent)
        ac.overridePendingTransition(0, R.anim.alpha_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reportViewModel = ViewModelProvider(this, viewModelFactory).get(PushReportViewModel::class.java)
        Logger.logInfo("[wtf] NimNotificationDispatchActivity intent:${intent.toUri(Intent.URI_INTENT_SCHEME)}")
        // The attach extra carries URL-safe Base64 text, decoded here into a string before the
        // fallback chain below.
        val attach = intent.getStringExtra("attach")?.let {
            String(Base64.decode(it, Base64.URL_SAFE))
        }
        // "push_msg" wins over "msg", which wins over the decoded "attach"
        val noti = intent.getStringExtra("push_msg")
            ?: intent.getStringExtra("msg")
            ?: attach
        // Widget clicks ignore any push payload: MainActivity opens first, then a target chosen by
        // login and pet state, a widget_click event is logged, and no push click is reported.
        if (intent.action == "meowcam.appwidget.medium.action.click" || intent.action == "meowcam.appwidget.large.action.click") {
            startPreposeActivity(this)
            val manager = AppWidgetUpdateManager.instance
            (manager?.context ?: applicationContext).run {
                val loginInfo = Session.loginInfo
                if (loginInfo != null) {
                    // A logged-in user with pets goes to HomeActivity with action 1, with cat_id
                    // from pet_id or explicitly null; users without pets, or not logged in, get
                    // DorleVikGuideActivity.
                    if (loginInfo.hasPets) {
                        val id = intent.getStringExtra("pet_id")
                        if (!id.isNullOrEmpty()) {
                            val intent = Intent(this, HomeActivity::class.java).apply {
                                putExtra("action", 1)
                                putExtra("cat_id", id)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            startActivity(intent)
                            if (this is Activity) overridePendingTransition(0, R.anim.alpha_out)
                        } else {
                            val intent = Intent(this, HomeActivity::class.java).apply {
                                putExtra("action", 1)
                                putExtra("cat_id", null as String?)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            startActivity(intent)
                            if (this is Activity) overridePendingTransition(0, R.anim.alpha_out)
                        }
                    } else {
                        val intent = Intent(this, DorleVikGuideActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)
                    }
                } else {
                    val intent = Intent(this, DorleVikGuideActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                }

                // Both sizes send the same event with the login label read again from Session;
                // only the size label differs.
                if (intent.action == "meowcam.appwidget.medium.action.click") {
                    val params = hashMapOf<String, Any?>()
                    params["login_state"] = if (Session.loginInfo != null) "已登录" else "未登录"
                    params["size"] = "中"
                    Logger.log("[report event] eventId widget_click params $params")
                    MobclickAgent.onEventObject(this, "widget_click", params)
                } else if (intent.action == "meowcam.appwidget.large.action.click") {
                    val params = hashMapOf<String, Any?>()
                    params["login_state"] = if (Session.loginInfo != null) "已登录" else "未登录"
                    params["size"] = "大"
                    Logger.log("[report event] eventId widget_click params $params")
                    MobclickAgent.onEventObject(this, "widget_click", params)
                }

            }
            finish()
            return
        }
        Logger.log("[wtf] dispatch message $noti")
        if (noti != null) {
            val msg = noti.fromJson(PushMsg::class.java)
            Logger.log("[wtf] dispatch message $msg")
            // If fromJson yields null, routing and reporting are both skipped, but the activity
            // still finishes.
            if (msg != null) {
                // linkType 0 relaunches the app through its launcher entry as a new task, 2 opens
                // the link in a web view above MainActivity, and 1 hands it to AppLinkHandler; any
                // other value opens nothing, yet the click is still reported.
                when (msg.linkType) {
                    0 -> {
                        val i = Intent(this, LaunchScreenActivity::class.java)
                        i.action = Intent.ACTION_MAIN
                        i.addCategory(Intent.CATEGORY_LAUNCHER)
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        applicationContext.startActivity(i)
                    }
                    2 -> {
                        val url = msg.link
                        startPreposeActivity(this)
                        startActivity(
                            Intent(this, WebViewActivity::class.java).apply {
                                putExtra("home_url", url)
                                putExtra("title", null as String?)
                            })
                    }
                    1 -> {
                        AppLinkHandler.handleLink(this, msg.link)
                    }
                }
                val pushId = msg.pushId
                val viewModel = reportViewModel
                // Not tied to this screen, which finishes at once: its own scope would cancel the
                // report.
                GlobalScope.launch(Dispatchers.Main) {
                    viewModel.reportPushClick(pushId)
                }
            }
            finish()
        } else {
            // With no payload, the NIM notification extra is read as a serialized list; only its
            // first element is inspected, and any other content, or an exception caught below,
            // just leads to finish().
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                try {
                    val notiList =
                        intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as? ArrayList<*>
                    if (notiList != null) {
                        val first = notiList.getOrNull(0)
                        if (first != null && first is IMMessage && first.fromAccount == "system") {
                            val intent = Intent(this, ChatActivity::class.java)
                            intent.putExtra("accid", "system")
                            startActivity(intent)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            finish()
        }
    }
}

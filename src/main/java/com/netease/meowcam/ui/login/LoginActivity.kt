/*
 * Shows a login screen that callers open for a result, tailors its headline to the caller's origin
 * tag, and turns two phrases of the agreement text into links to web pages. The close button, the
 * WeChat button and the agreement checkbox get listeners that are handed this activity. Login
 * itself does not start from a click here. It starts when a CommonEvent arrives through EventBus:
 * its String payload goes to LoginViewModel.login, and the result is observed while a loading
 * dialog is shown. The EventBus registration lasts from onCreate to onDestroy.
 */
package com.netease.meowcam.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.meowcam.R
import app.init.ViewIds
import app.base.BaseActivity
import app.analytics.AnalyticsLogger
import app.crop.ui.LoadingDialog
import app.ui.main.WebLinkSpan
import app.log.CommonEvent
import app.log.Logger
import app.login.ui.AgreementCheckListener
import app.login.ui.BackButtonListener
import app.login.ui.LoginResultObserver
import app.login.ui.LoginViewModel
import app.login.ui.WechatLoginListener
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import app.util.common.isFullScreenRatio
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarTransparent
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity() {
    companion object {
        /**
         * These are intent extra keys. The value stored under FROM is compared with FROM_CAT_TIME
         * and FROM_TOPIC in onCreate, while JUMP_TO is written by both launchers but never read in
         * this class.
         */
        private const val FROM = "login_from"
        private const val JUMP_TO = "jump_to_page"
        private const val FROM_CAT_TIME = "from_dorlevik"
        private const val FROM_TOPIC = "from_topic"
        private const val KEY_URL_USER_AGREEMENT = "http://policy.example/policy/agreement.html"
        private const val KEY_URL_PRIVACY = "http://legal.example/legal/legal.html"

        /**
         * The result comes back to the calling activity. The page-view event is sent only when
         * logPath is non-null, and action is added only when it too is non-null. For example,
         * logPath "home" with a null action logs {login_path=home}.
         */
        fun start(activity: Activity, reqCode: Int, logPath: String? = null, action: String? = null, from: String = "", jumpToPage: String = "") {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra(FROM, from)
            intent.putExtra(JUMP_TO, jumpToPage)
            activity.startActivityForResult(intent, reqCode)
            // The screen enters from the bottom with no exit animation for the caller, and
            // onBackPressed plays the matching bottom-out animation.
            activity.overridePendingTransition(
                R.anim.activity_bottom_in,
                0
            )
            if (logPath != null) {
                val params = hashMapOf("login_path" to logPath)
                action?.let {
                    params["action"] = it
                }
                logEvent(activity, "login_page_view", params)
            }
        }

        /**
         * This launcher sends the result to the fragment's onActivityResult instead. Because path
         * is non-nullable, the page-view event is always logged here.
         */
        fun startFromFragment(fragment: Fragment, activity: Activity, reqCode: Int, path: String, from: String = "", action: String? = null, jumpToPage: String = "") {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra(FROM, from)
            intent.putExtra(JUMP_TO, jumpToPage)
            fragment.startActivityForResult(intent, reqCode)
            activity.overridePendingTransition(
                R.anim.activity_bottom_in,
                0
            )
            val params = HashMap<String, String>()
            params.put("login_path", path)
            action?.let {
                params["action"] = it
            }
            logEvent(activity, "login_page_view", params)
        }

        /**
         * The event goes to the local log and then to MobclickAgent. The map is copied into a
         * HashMap<String, Any> because onEventObject takes Any values.
         */
        private fun logEvent(context: Context, eventId: String, params: HashMap<String, String>) {
            Logger.log("[report event] eventId $eventId params $params")
            MobclickAgent.onEventObject(context, eventId, HashMap<String, Any>(params))
        }
    }

    /**
     * This is assigned in onCreate before EventBus registration, so onReceiveEvent always finds it
     * initialized.
     */
    lateinit var mViewModel: LoginViewModel
    /**
     * This is empty when the launcher passed no origin tag or the extra is missing.
     */
    private var mFrom = ""

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            0,
            R.anim.activity_bottom_out
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setBackgroundDrawableResource(android.R.color.white)
        setStatusBarTransparent()
        setStatusBarDarkMode()
        super.onCreate(savedInstanceState)

        setContentView(
            when (isFullScreenRatio()) {
                true -> R.layout.activity_login_long
                false -> R.layout.activity_login
            }
        )

        mViewModel = ViewModelProvider(this, viewModelFactory).get(LoginViewModel::class.java)

        EventBus.getDefault().register(this)

        mFrom = intent.getStringExtra(FROM) ?: ""


        // Only the two known tags change the headline. Any other value, including the empty
        // default, keeps the layout's own text1 and shows text2.
        when(mFrom){
            FROM_CAT_TIME->{
                findViewById<TextView>(ViewIds.text1).text = getString(R.string.have_cat_day)
                findViewById<TextView>(ViewIds.text2).visibility = View.VISIBLE
            }
            FROM_TOPIC -> {
                findViewById<TextView>(ViewIds.text1).text = getString(R.string.share_cat_life)
                findViewById<TextView>(ViewIds.text2).visibility = View.GONE
            }
            else->{
                findViewById<TextView>(ViewIds.text2).visibility = View.VISIBLE
            }
        }

        findViewById<ImageView>(ViewIds.close).setPressAlphaDefault()
        findViewById<ImageView>(ViewIds.close)
            .setClickListenerWithDefaults(action = BackButtonListener(this))


        // A transparent highlight hides the background flash when a link span is tapped.
        findViewById<TextView>(ViewIds.userAgreementText).setHighlightColor(Color.TRANSPARENT)
        val text = findViewById<TextView>(ViewIds.userAgreementText).text
        val ssb = SpannableString(text)
        // If the phrase is missing from the layout text, indexOf returns -1 and setSpan throws for
        // the negative range, so both phrases must be present.
        val startIndex = findViewById<TextView>(ViewIds.userAgreementText).text.indexOf("用户协议")
        // The link span and the colour span cover the same range. The exclusive flags stop either
        // span from growing over text inserted at its edges.
        ssb.setSpan(WebLinkSpan(this, KEY_URL_USER_AGREEMENT, "用户协议"), startIndex, startIndex + "用户协议".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#CC212121")), startIndex, startIndex + "用户协议".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val privacyIndex = findViewById<TextView>(ViewIds.userAgreementText).text.indexOf("隐私政策")
        ssb.setSpan(WebLinkSpan(this, KEY_URL_PRIVACY, "隐私政策"), privacyIndex, privacyIndex + "隐私政策".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#CC212121")), privacyIndex, privacyIndex + "隐私政策".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(ViewIds.userAgreementText).text = ssb
        // Without LinkMovementMethod, the spans would be drawn but taps would never reach
        // WebLinkSpan.
        findViewById<TextView>(ViewIds.userAgreementText).movementMethod = LinkMovementMethod.getInstance()

        findViewById<QMUIRoundFrameLayout>(ViewIds.wechatLogin)
            .setClickListenerWithDefaults(action = WechatLoginListener(this))

        findViewById<AppCompatCheckBox>(ViewIds.checkbox).setOnCheckedChangeListener(AgreementCheckListener(this))
        AnalyticsLogger.logEvent("LoginUI", null)
    }


    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in onCreate. Without it, EventBus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Events are delivered on the main thread so that the dialog can be shown and the result
     * observed. Only type 6 with a String payload starts a login; any other type or payload is
     * ignored. Each matching event creates a new dialog and a new login call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: CommonEvent) {
        when (event.type) {
            6 -> {
                val authCode = event.data as? String
                authCode?.let {
                    val dialog = LoadingDialog(this, null)
                    dialog.show()
                    mViewModel.login(it)
                        .observe(this, LoginResultObserver<Any>(this, dialog))
                }
            }
        }
    }
}

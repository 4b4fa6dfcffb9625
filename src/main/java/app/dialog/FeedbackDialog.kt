/*
 * Asks the user once whether to rate the app, send feedback or cancel, and logs each choice as an
 * evaluate_click analytics event. Rating opens the app's store page, preferring a market app that
 * matches the build channel and is installed. If the store cannot be started, the feedback form is
 * opened instead. The companion decides when to show the dialog from stored open and save counts.
 * It records in preferences that the dialog was shown, and after that no more saves are counted.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import android.widget.TextView
import app.base.BaseActivity
import app.debug.server.UrlHolder
import app.init.ViewIds
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import app.util.common.fromJson
import app.util.common.getApkChannel
import app.util.common.isBeta
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.model.RatingGuide
import com.netease.meowcam.ui.feedback.FeedbackActivity
import com.umeng.analytics.MobclickAgent
import androidx.appcompat.app.AppCompatDialog

class FeedbackDialog(private val activity: BaseActivity) : AppCompatDialog(activity, R.style.QMUI_Dialog) {

    // 渠道包名
    private val marketChannels = mapOf(
        "netease" to listOf("com.tencent.android.qqdownloader"),
        "yyb" to listOf("com.tencent.android.qqdownloader"),
        "huawei" to listOf("com.huawei.appmarket"),
        "oppo" to listOf("com.oppo.market", "com.heytap.market"),
        "vivo" to listOf("com.bbk.appstore"),
        "mi" to listOf("com.xiaomi.market"),
    )


    init {
        setContentView(R.layout.dialog_feedback)
        findViewById<FrameLayout>(ViewIds.close)!!.setClickListenerWithDefaults {
            dismiss()
            mapOf("select" to "取消").let {
                Logger.logInfo("[report event] eventId evaluate_click params $it")
                MobclickAgent.onEventObject(activity, "evaluate_click", it)
            }
        }
        findViewById<TextView>(ViewIds.feedback)!!.setClickListenerWithDefaults {
            dismiss()
            mapOf("select" to "反馈").let {
                Logger.logInfo("[report event] eventId evaluate_click params $it")
                MobclickAgent.onEventObject(activity, "evaluate_click", it)
            }
            openFeedback()
        }
        findViewById<TextView>(ViewIds.comment)!!.setClickListenerWithDefaults {
            dismiss()
            mapOf("select" to "好评").let {
                Logger.logInfo("[report event] eventId evaluate_click params $it")
                MobclickAgent.onEventObject(activity, "evaluate_click", it)
            }
            // A build with no channel value falls back to a fixed channel key.
            val channel = getApkChannel(activity.application) ?: "oppo"
            val installed = activity.packageManager.getInstalledPackages(0).map {
                it.packageName
            }
            val market =
                marketChannels[channel]?.firstOrNull {
                    installed.contains(it)
                }
            Logger.logInfo("[wtf] startAppMarket channel $channel market $market ")
            try {
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("market://details?id=${activity.application.packageName}")
                    this.setPackage(market)
                    // Needed because the activity is started from the application context rather
                    // than from an activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.also {
                    activity.applicationContext.startActivity(it)
                }
            } catch (e: Exception) {
                Logger.logError("start market exception ${e.message}")
                openFeedback()
            }
        }
        // Without this, back or an outside tap could close the dialog without logging a choice.
        setCancelable(false)
    }

    private fun openFeedback() {
        // Beta builds that are pointed at a server other than the production API use the test
        // feedback form. All other builds use the production form.
        val baseUrl =
            if (isBeta() && "https://api.example/app/v2/" != UrlHolder.baseUrl) {
                "https://help-test.example/html/feedback_form.html"
            } else {
                "https://help.example/html/feedback_form.html"
            }
        FeedbackActivity.start(activity, baseUrl, activity.getString(R.string.feedback))
    }

    companion object {
        /**
         * Call from an activity. Once pop_feedback is true, this returns at once on every later
         * call.
         */
        fun showIfNeeded(activity: BaseActivity) {
            // 确保仅展示一次
            val hasPop = getPreference(activity, "pop_feedback", false)
            Logger.logInfo("[feedback dialog] show? hasPop $hasPop")
            if (hasPop) {
                return
            }

            val popRatingGuideJson = getPreference(activity, "rating_guide_config", "")
            val ratingGuide = popRatingGuideJson.fromJson(RatingGuide::class.java)
            val openCnt = getPreference(activity, "open_cnt", 0)
            val saveCnt = getPreference(activity, "save_cnt", 0)

            // Thresholds come from a JSON config stored in preferences, with defaults of 3 and 15
            // when it is absent or unparsable.
            val openThresh = ratingGuide?.openCntThreshold ?: 3
            val saveThresh = ratingGuide?.saveCntThreshold ?: 15

            // 超过次数展示后点击后完全不弹
            if (openCnt > openThresh && saveCnt > saveThresh) {
                FeedbackDialog(activity).show()
                // The flag is stored right after show(), whatever the user later picks, so the
                // dialog never appears again.
                putPreference(activity, "pop_feedback", true)
            } else {
                putPreference(activity, "pop_feedback", false)
            }
        }

        /**
         * Adds one to save_cnt for each call until the dialog has been shown. After that, saves
         * are no longer counted.
         */
        fun recordSave(context: Context) {
            if (getPreference(context, "pop_feedback", false)) return
            putPreference(context, "save_cnt", getPreference(context, "save_cnt", 0) + 1)
            Logger.logInfo("[feedback dialog] save cnt ${getPreference(context, "save_cnt", 0)}")
        }
    }
}

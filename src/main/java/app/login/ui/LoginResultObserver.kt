package app.login.ui

import android.app.Activity
import app.analytics.AnalyticsLogger
import app.base.showToastDefault
import app.crop.ui.LoadingDialog
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.CommonEvent
import app.log.Logger
import com.netease.meowcam.model.LoginInfo
import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.ui.login.LoginActivity
import com.umeng.analytics.MobclickAgent
import z3.o.o

    class LoginResultObserver<T>(private val activity: LoginActivity, private val loadingDialog: LoadingDialog) : o<Resource<LoginInfo>> {
        override fun a(response: Resource<LoginInfo>) {
            // Statuses other than SUCCESS and ERROR are ignored, so the loading dialog stays open.
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    AnalyticsLogger.logEvent("Identification", null)
                    Logger.log("[report event] eventId login_success params null")
                    MobclickAgent.onEvent(activity, "login_success")
                    loadingDialog.dismiss()
                    // This is null when the extra is absent.
                    val type = activity.intent.getStringExtra("jump_to_page")
                    e4.a.a.c.b().f(CommonEvent(9, type))
                    e4.a.a.c.b().f(CommonEvent(13, null))

                    // A relogin opens the home screen; otherwise the caller gets RESULT_OK. Either
                    // way the back press then closes this screen.
                    if (activity.intent.getBooleanExtra("is_relogin", false)) {
                        HomeActivity.start(activity, null)
                    } else {
                        activity.setResult(Activity.RESULT_OK)
                    }
                    activity.onBackPressed()
                }
                ResourceStatus.ERROR -> {
                    loadingDialog.dismiss()
                    // A null message shows no toast, but the dialog is still dismissed.
                    response.message?.let { activity.showToastDefault(it) }
                }
            }
        }
    }

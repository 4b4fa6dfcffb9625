/*
 * Turns each login Resource into screen effects: on SUCCESS it reports analytics, dismisses the
 * loading dialog, posts two events and closes the screen with RESULT_OK; on ERROR it dismisses the
 * dialog and toasts the message.
 */
package app.login.ui

import android.app.Activity
import app.analytics.AnalyticsLogger
import app.crop.ui.LoadingDialog
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.CommonEvent
import app.log.Logger
import com.netease.meowcam.model.LoginInfo
import com.netease.meowcam.ui.login.LoginActivity
import com.umeng.analytics.MobclickAgent
import androidx.lifecycle.Observer
import org.greenrobot.eventbus.EventBus

    class LoginResultObserver<T>(private val activity: LoginActivity, private val loadingDialog: LoadingDialog) : Observer<Resource<LoginInfo>> {
        override fun onChanged(response: Resource<LoginInfo>) {
            // LOADING and any other status fall into the empty branch, so the loading dialog stays
            // up until a final status arrives.
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    AnalyticsLogger.logEvent("Identification", null)
                    Logger.log("[report event] eventId login_success params null")
                    MobclickAgent.onEvent(activity, "login_success")
                    loadingDialog.dismiss()
                    val type = activity.intent.getStringExtra("jump_to_page")
                    // The first event carries the jump_to_page extra, which is null when the
                    // launching intent did not set it.
                    EventBus.getDefault().post(CommonEvent(9, type))
                    EventBus.getDefault().post(CommonEvent(13, null))

                    // The caller gets RESULT_OK, and the back press then closes this screen, so a
                    // relogin returns the user to the screen it was opened over.
                    activity.setResult(Activity.RESULT_OK)
                    activity.onBackPressed()
                }
                ResourceStatus.ERROR -> {
                    loadingDialog.dismiss()
                    // A null message shows no toast; LoginInfoLoader never sends null here, so its
                    // errors reach showToastDefault even with an empty message.
                    response.message?.let { activity.showToastDefault(it) }
                }
                else -> {
                }
            }
        }
    }

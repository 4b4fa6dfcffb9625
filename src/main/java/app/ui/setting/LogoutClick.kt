/*
 * Handles the logout tap. It reports the event, shows a loading dialog, runs LoadLoginStateTask on
 * the view model's scope, and lets LogoutObserver close the dialog and act on the result.
 */
package app.ui.setting

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.crop.ui.LoadingDialog
import app.database.model.Resource
import app.log.Logger
import com.netease.meowcam.ui.setting.SettingActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch

class LogoutClick(
    val activity: SettingActivity,
) : (View) -> Unit {

    override fun invoke(v: View) {
        Logger.logInfo("[report event] eventId logout_click params null")
        MobclickAgent.onEvent(activity, "logout_click")

        val dialog = LoadingDialog(activity, "")
        dialog.show()

        activity.mViewModel.apply {
            val liveData = MutableLiveData<Resource<Any>>()
            scope.launch { LoadLoginStateTask(liveData, this@apply).run() }
            // Observing after the launch still works, because LiveData hands a newly active
            // observer its latest value.
            liveData.observe(activity, LogoutObserver(this@LogoutClick, dialog))
        }
    }
}

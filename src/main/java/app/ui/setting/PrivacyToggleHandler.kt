/*
 * Callback for the bottom dialog that flips album privacy. It asks UpdateLoginInfoTask for the
 * opposite of enabled on the view model's scope. PrivacySwitchObserver, tied to the activity's
 * lifecycle, handles the result, starting from the LOADING value set before launch.
 */
package app.ui.setting

import androidx.lifecycle.MutableLiveData
import com.netease.meowcam.ui.setting.SettingActivity
import app.dialog.BottomTipsDialog
import app.database.model.Resource
import app.database.model.ResourceStatus
import kotlinx.coroutines.launch

class PrivacyToggleHandler(val activity: SettingActivity, val enabled: Boolean) : (BottomTipsDialog) -> Unit {
    override fun invoke(dialog: BottomTipsDialog) {
        val viewModel = activity.viewModel
        val v = !enabled
        val liveData = MutableLiveData<Resource<Any>>()
        liveData.value = Resource(ResourceStatus.LOADING, null, null)
        viewModel.scope.launch {
            UpdateLoginInfoTask(liveData, viewModel, v).run()
        }

        liveData.observe(activity, PrivacySwitchObserver(this, dialog))

    }

}

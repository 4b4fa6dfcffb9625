/*
 * Reacts to the logout result for LogoutClick. On success it dismisses the loading dialog, marks
 * the settings activity as logged out, and posts CommonEvent codes 8 and 13 on the default
 * EventBus. On error it dismisses the dialog and shows the message.
 */
package app.ui.setting

import androidx.lifecycle.Observer
import app.crop.ui.LoadingDialog
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.CommonEvent
import com.netease.meowcam.ui.setting.SettingActivity
import org.greenrobot.eventbus.EventBus

class LogoutObserver<T>(
    private val listener: LogoutClick,
    private val dialog: LoadingDialog
) : Observer<T> {

    override fun onChanged(value: T) {
        // Every value must be a Resource, or this cast throws.
        val resource = value as Resource<*>
        when (resource.status) {
            // The dialog stays up while loading; only SUCCESS and ERROR dismiss it.
            ResourceStatus.LOADING -> {

            }
            ResourceStatus.SUCCESS -> {
                dialog.dismiss()
                SettingActivity.refreshLoginState(listener.activity, false)
                EventBus.getDefault().post(CommonEvent(8, null))
                EventBus.getDefault().post(CommonEvent(13, null))
            }
            ResourceStatus.ERROR -> {
                dialog.dismiss()
                // A null message closes the dialog without any toast.
                resource.message?.also { message ->
                    listener.activity.showToast(message)
                }
            }
        }
    }

}

/*
 * Handles the manual update check from AboutAppFragment and reads only SUCCESS values. When the
 * server config carries an update config, it either shows UpdateDialog and records when it did so,
 * or shows a toast saying the app is current.
 */
package app.ui.setting

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.putPreference
import app.ui.main.UpdateDialog
import app.util.common.compareVersion
import com.netease.meowcam.model.ServerConfig

class VersionCheckObserver<T>(private val owner: AboutAppFragment) : Observer<T> {

    override fun onChanged(value: T) {
        val resource = value as Resource<*>
        if (resource.status == ResourceStatus.SUCCESS) {
            // A null config, version config or update config ends here without any dialog or
            // toast.
            val model = resource.data as ServerConfig?
            val versionConfig = model?.versionConfig
            versionConfig?.updateConfig?.also { config ->
                //比较版本号大小
                if (compareVersion("2.8", config.latestVersion) < 0) {
                    // 弹窗弹出频率
                    val activity = owner.requireActivity()
                    UpdateDialog(activity, false, config).show()
                    // Stores the current epoch milliseconds under last_show_update_dialog_time.
                    activity.putPreference(
                        "last_show_update_dialog_time",
                        System.currentTimeMillis()
                    )
                }else{
                    owner.showToast("您已经是最新版本")
                }
            }
        }
    }
}

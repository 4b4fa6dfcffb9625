/*
 * Holds the services that the setting tasks reach through it. Only loginRepository, yunxinService
 * and apiService are stored as properties; the other constructor arguments are not kept.
 */
package app.ui.setting

import android.content.Context
import com.netease.meowcam.db.AppDatabase
import app.base.BaseViewModel
import app.im.YunxinService
import app.net.MeowApi
import app.picker.FileUploader
import app.repository.LoginRepository

class SettingViewModel(
    context: Context,
    val loginRepository: LoginRepository,
    val yunxinService: YunxinService,
    appDatabase: AppDatabase,
    val apiService: MeowApi,
    fpClient: FileUploader
) : BaseViewModel()

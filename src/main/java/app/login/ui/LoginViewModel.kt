package app.login.ui

import android.annotation.SuppressLint
import android.content.Context
import app.base.BaseViewModel
import app.im.YunxinService
import app.net.MeowApi
import app.repository.LoginRepository
import com.netease.meowcam.db.AppDatabase

/**
 * Holds what LoginInfoLoader uses, plus the context used to create the WeChat API.
 */
class LoginViewModel(
    @SuppressLint("StaticFieldLeak") val context: Context,
    val apiService: MeowApi,
    val loginRepository: LoginRepository,
    val db: AppDatabase,
    val yunxinService: YunxinService
) : BaseViewModel()

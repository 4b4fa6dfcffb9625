/*
 * Backs the login screen with the services it needs and starts a WeChat sign-in as a coroutine
 * whose result arrives through a fresh LiveData.
 */
package app.login.ui

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.im.YunxinService
import app.net.MeowApi
import app.repository.LoginRepository
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.LoginInfo
import kotlinx.coroutines.launch

/**
 * LoginInfoLoader reads apiService, loginRepository, db and yunxinService from this instance, and
 * WechatLoginListener reads context to create the WeChat API.
 */
class LoginViewModel(
    @SuppressLint("StaticFieldLeak") val context: Context,
    val apiService: MeowApi,
    val loginRepository: LoginRepository,
    val db: AppDatabase,
    val yunxinService: YunxinService
) : BaseViewModel() {

    /**
     * Signs in with the WeChat auth code. The returned LiveData reads LOADING at once, then the
     * outcome of LoginInfoLoader.
     */
    fun login(code: String): LiveData<Resource<LoginInfo>> {
        val result = MutableLiveData<Resource<LoginInfo>>()
        result.value = Resource(ResourceStatus.LOADING, null, null)
        // Each call makes its own LiveData, so observers of an earlier login never see a later
        // attempt.
        scope.launch(block = LoginInfoLoader(result, this, code))
        return result
    }
}

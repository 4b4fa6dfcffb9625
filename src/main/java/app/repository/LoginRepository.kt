/*
 * Stores the signed-in user's LoginInfo as an encrypted JSON config row in the app database, and
 * keeps the in-memory Session, analytics user id and app widget in step with it. Database work
 * runs on Dispatchers.IO, while clearing also empties UploadMediaRepository's active uploads and
 * the widget preference on the main thread.
 */
package app.repository

import android.content.Context
import app.analytics.AnalyticsLogger
import app.appwidget.AppWidgetUpdateManager
import app.database.model.Config
import app.database.model.EncryptString
import app.im.YunxinService
import app.log.putPreference
import app.net.Session
import app.util.common.fromJson
import app.util.common.toJsonObject
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.LoginInfo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginRepository(
    private val context: Context,
    private val appDatabase: AppDatabase,
    private val uploadMediaRepository: UploadMediaRepository,
    val yunxinService: YunxinService
) {

    /**
     * Reads and parses the stored row on IO. Because withContext finishes before await is reached,
     * the deferred is already complete when it is awaited.
     */
    suspend fun getLoginInfo(): LoginInfo? {
        val loginInfo = CompletableDeferred<LoginInfo?>()
        withContext(Dispatchers.IO) {
            val dataString = appDatabase.configDao().getByKeySync(LOGIN_INFO)?.value?.data
            loginInfo.complete(dataString.fromJson(LoginInfo::class.java))
        }
        return loginInfo.await()
    }

    /**
     * Session and analytics are updated on the calling thread before the write, and the widget
     * refresh runs only after the row is stored.
     */
    suspend fun saveLoginInfo(loginInfo: LoginInfo) {
        Session.loginInfo = loginInfo
        AnalyticsLogger.instance.setUserId(loginInfo.userId)
        withContext(Dispatchers.IO) {
            loginInfo.toJsonObject().let {
                appDatabase.configDao().insert(
                    Config(
                        LOGIN_INFO,
                        EncryptString(it)
                    )
                )
            }
        }
        AppWidgetUpdateManager.get().refreshWidget()
    }

    suspend fun clearLoginInfo() {
        withContext(Dispatchers.IO) {
            appDatabase.configDao().deleteById(LOGIN_INFO)
            // This main-thread block is a child of the withContext scope, so it finishes before
            // clearLoginInfo returns.
            launch(Dispatchers.Main) {
                // Clear app widget
                putPreference(context, APP_WIDGET_DATA, "")

                uploadMediaRepository.activeUploads.clear()
                Session.loginInfo = null
                AnalyticsLogger.instance.setUserId(null)
                AppWidgetUpdateManager.get().refreshWidget()
            }
        }
    }

    companion object {
        /**
         * Config key under which the login row is stored.
         */
        private const val LOGIN_INFO = "utGx8zpq"

        private const val APP_WIDGET_DATA = "app_widget_data"
    }
}

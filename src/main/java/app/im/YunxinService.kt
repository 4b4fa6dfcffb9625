/*
 * Holds the IM session. It fetches a token from the app API, logs in through the SDK, registers
 * four observers and exposes their results as LiveData. login runs on a main-thread scope and
 * returns early when a token is stored and the status is LOGINED. Otherwise it registers observers
 * before requesting the token and awaits the SDK login through LoginCallback. The observers write
 * into this object's LiveData fields and read and clear notificationSuppressed. reLogin clears the
 * token and status, logs out, waits 300 ms and calls login with suppression on.
 */
package app.im

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.Logger
import app.net.MeowApi
import app.text.AppHelper
import com.netease.meowcam.R
import com.netease.meowcam.im.NimNotificationDispatchActivity
import com.netease.meowcam.model.YunxinTokenInfo
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class YunxinService (
    val context: Context,
    private val apiService: MeowApi
 ) {

    /**
     * The Main dispatcher lets login's coroutine call setValue, which LiveData allows only on the
     * main thread.
     */
    val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Set true by registerObservers right after registration and never reset here, so later
     * logins, including reLogin, do not register again.
     */
    private var loggedIn: Boolean = false

    val tokenLiveData: MutableLiveData<YunxinTokenInfo?>  = MutableLiveData()
    val statusLiveData: MutableLiveData<StatusCode?> = MutableLiveData()
    val messageLiveData: MutableLiveData<List<IMMessage>?> = MutableLiveData()
    val customNotificationLiveData: MutableLiveData<CustomNotification?> = MutableLiveData()
    val recentContactLiveData: MutableLiveData<List<RecentContact>?> = MutableLiveData()

    private var customNotificationObserver: Observer<CustomNotification>? = null
    private var onlineStatusObserver: Observer<StatusCode>? = null
    private var messageObserver: Observer<List<IMMessage>>? = null
    private var recentContactObserver: Observer<List<RecentContact>>? = null
    /**
     * Set from login's argument once the SDK login succeeds; CustomNotificationObserver drops
     * notifications while it is true and clears it 1500 ms after the first dropped one.
     */
    var notificationSuppressed: Boolean = false

    /**
     * The status-bar config routes SDK notification taps to NimNotificationDispatchActivity, with
     * vibration and no ring. Each observer is registered only while its field is null, and the
     * outer loggedIn check skips the whole block after the first run.
     */
    private fun registerObservers(service: YunxinService) {
        if (!service.loggedIn) {
            val config = StatusBarNotificationConfig()
            config.notificationEntrance = NimNotificationDispatchActivity::class.java
            config.notificationSmallIconId = R.mipmap.ic_notification_small
            config.ring = false
            config.vibrate = true
            NIMClient.updateStatusBarNotificationConfig(config)
            NIMClient.toggleNotification(true)

            // 处理自定义通知
            if (service.customNotificationObserver == null) {
                service.customNotificationObserver = CustomNotificationObserver(service)
                NIMClient.getService(MsgServiceObserve::class.java).observeCustomNotification(
                    service.customNotificationObserver,
                    true
                )
            }

            // 注册在线状态观察者
            if (service.onlineStatusObserver == null) {
                service.onlineStatusObserver = OnlineStatusObserver(service)
                NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(
                    service.onlineStatusObserver,
                    true
                )
            }

            // 注册消息接收观察者
            if (service.messageObserver == null) {
                service.messageObserver = MessageObserver(service)
                NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(
                    service.messageObserver,
                    true
                )
            }

            // 注册最近联系人观察者
            if (service.recentContactObserver == null) {
                service.recentContactObserver = RecentContactObserver(service)
                NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(
                    service.recentContactObserver,
                    true
                )
            }

            service.loggedIn = true
        }

    }

    private fun loginYunxin(
        service: YunxinService,
        info: YunxinTokenInfo
    ) : Deferred<LoginInfo> {
        //登录云信
        Logger.logInfo(
                AppHelper.newBuilderWithString("yunxinLogin(")
                    .append(info.accountId).append(')')
                    .toString()
            )
        // The deferred is returned at once and completed later by LoginCallback when the SDK
        // reports the outcome.
        val continuation = CompletableDeferred<LoginInfo>()

        val loginInfo = LoginInfo(info.accountId, info.token)
        NIMClient.getService(AuthService::class.java)
            .login(loginInfo)
            .setCallback(LoginCallback(continuation))

        return continuation
    }

    fun login(suppressNotification: Boolean): LiveData<Resource<YunxinTokenInfo?>> {
        val liveData: MutableLiveData<Resource<YunxinTokenInfo?>> = MutableLiveData()

        scope.launch {

            try {
                liveData.setValue(Resource(status = ResourceStatus.LOADING, data = null, message = null))

                // 判断是否重复登录
                if (tokenLiveData.value != null
                    && statusLiveData.value == StatusCode.LOGINED) {
                    liveData.setValue(Resource(status = ResourceStatus.SUCCESS, data = tokenLiveData.value, message = null))
                    return@launch
                }

                // Observers are registered before the token request, so they stay in place even if
                // the token fetch or login fails.
                registerObservers(this@YunxinService)

                val response = apiService.getYunxinToken().await()
                // A null data field becomes an exception and is reported as an ERROR resource with
                // the message "empty token".
                val token = response.data ?: throw Exception("empty token")
                loginYunxin(this@YunxinService, token).await()
                notificationSuppressed = suppressNotification
                liveData.setValue(Resource(status = ResourceStatus.SUCCESS, data = token, message = null))
                // tokenLiveData is filled after the caller already has SUCCESS, and only from here
                // on does the duplicate-login check see a token.
                tokenLiveData.setValue(token)
            } catch (e: Exception) {
                // Any failure, from the token request, the missing token or the SDK login, ends
                // here as an ERROR resource carrying the exception message.
                Logger.logError(e.message.toString())
                liveData.setValue(
                    Resource(
                        ResourceStatus.ERROR,
                        null,
                        e.message.toString(),
                        -1
                    )
                )
            }

        }

        // Returned before the coroutine finishes; the caller observes LOADING, then SUCCESS or
        // ERROR.
        return liveData
    }

    // 重新登录
    suspend fun reLogin() {
        tokenLiveData.setValue(null)
        statusLiveData.setValue(StatusCode.UNLOGIN)
        NIMClient.getService(AuthService::class.java).logout()
        // login(true) starts only after this 300 ms pause; its returned LiveData is not observed,
        // so the outcome shows only through tokenLiveData and statusLiveData.
        delay(300)
        login(true)
    }
}

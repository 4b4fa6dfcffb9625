/*
 * Runs app-wide startup setup as a suspend lambda on a coroutine scope. It restores the saved
 * login into the session and analytics, marks init done and wakes a thread waiting on lock. It
 * then logs into the messaging service, requests ad IDs, preloads the shutter sound into the
 * shared player and can log device identifiers.
 */
package app.init

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import app.analytics.AnalyticsLogger
import app.log.Logger
import app.log.SoundPlayer
import app.net.Session
import com.netease.meowcam.MeowCamApp
import com.netease.meowcam.R
import com.umeng.commonsdk.statistics.common.DeviceConfig
import kotlinx.coroutines.CoroutineScope

/**
 * 异步执行一些全局自定义初始化配置
 */
class InitConfigsLambda(
    private val app: MeowCamApp,
    private val lock: Any,
    private val logDeviceInfo: Boolean
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 登录授权信息
        app.loginRepository.getLoginInfo()?.let { info ->
            Session.loginInfo = info
            AnalyticsLogger.setUserId(info.userId)
        }
        // initDone is set before notify, so a thread woken from wait on lock already sees it.
        app.initDone = true
        // notify must run while holding lock's monitor or it throws IllegalMonitorStateException,
        // and it wakes only one waiter.
        synchronized(lock) { (lock as java.lang.Object).notify() }
        app.loginRepository.yunxinService.login(false)
        // OAID
        val context = app.applicationContext
        AnalyticsLogger.requestAdIds(context)
        // 快门声
        SoundPlayer.getInstance(context).apply {
            val soundAttr = AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_RING)
                .build()
            // With one max stream, playing a new shutter sound stops the one still playing rather
            // than overlapping.
            soundPool = SoundPool.Builder()
                .setAudioAttributes(soundAttr)
                .setMaxStreams(1)
                .build()
            // load returns the id at once but decodes asynchronously, so playing soundId right
            // away may produce no sound.
            soundId = soundPool!!.load(context, R.raw.shutter, 1)
        }
        // 记录设备信息
        if (logDeviceInfo) {
            val deviceId = DeviceConfig.getDeviceId(app)
            val mac = DeviceConfig.getMac(app)
            Logger.logInfo("deviceId:$deviceId mac:$mac")
        }
    }
}

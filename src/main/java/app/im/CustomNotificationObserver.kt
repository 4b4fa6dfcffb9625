/*
 * Filters each custom notification from the IM SDK and, for type 0 payloads, turns it into a
 * system notification. Notifications older than a day are dropped. While the service's suppression
 * flag is set, each arrival is dropped and schedules the flag to clear after 1500 ms.
 * Notifications that pass are logged, published to the service's custom-notification LiveData and
 * parsed into a PushMsg for PushNotification.showNotification.
 */
package app.im

import app.log.Logger
import app.text.AppHelper
import app.util.common.fromJson
import com.netease.meowcam.model.PushMsg
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.CustomNotification
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class CustomNotificationObserver(
    private val service: YunxinService
): Observer<CustomNotification> {
    //观察自定义通知的接收事件
    override fun onEvent(customNotification: CustomNotification) {
        val now = System.currentTimeMillis()
        // 1000*60*60*24 = 86,400,000 ms, one day, measured against the notification's own time
        // field in milliseconds.
        if (now - customNotification.time > 1000 * 60 * 60 * 24) {
            //丢弃消息
            Logger.logInfo("消息离线时长超过一天，不再显示")
            return
        }
        if (service.notificationSuppressed) {
            // false 才会显示 首次登录 离线消息
            service.scope.launch {
                // Every suppressed arrival launches its own reset, so the flag clears 1500 ms
                // after the first one, and arrivals inside that window are also dropped.
                delay(1500)
                service.notificationSuppressed = false
            }
            return
        }

        Logger.logInfo(
                AppHelper.newBuilderWithString("custom notification: ")
                    .append(customNotification.pushPayload)
                    .toString()
            )

        try {
            var type: Int = -1
            val pushPayload = customNotification.pushPayload
            val temp = pushPayload["attach"]
            // type stays -1 when attach is absent or has no "type" key, so only an explicit type 0
            // reaches the notification branch.
            if (temp != null) type = JSONObject(temp as Map<String, Any>).let {
                if (it.has("type")) {
                    it.getInt("type")
                } else {
                    -1
                }
            }

            Logger.logInfo("custom notification: $type")

            if (type == 0) {
                //发通知
                service.customNotificationLiveData.setValue(customNotification)

                val msg = JSONObject(pushPayload["attach"] as Map<String, Any>).toString().fromJson(PushMsg::class.java)
                if (msg != null) {
                    Logger.logInfo("custom notification: showNotification")
                    PushNotification.showNotification(service.context, msg)
                }
            }
        } catch (e: Exception) {
            // A bad cast, malformed JSON or a non-integer type ends here, so a broken payload only
            // prints a stack trace.
            e.printStackTrace()
        }

    }
}

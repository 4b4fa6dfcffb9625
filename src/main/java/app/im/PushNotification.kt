/*
 * Builds and posts a system notification for a PushMsg. On Android 8.0 and later it first creates
 * the high-importance "push_msg_notification" channel if it is missing. Tapping the notification
 * opens NimNotificationDispatchActivity with the message serialized as the "push_msg" extra.
 * Without a cover URL the notification is posted at once with the launcher icon. With a cover, a
 * coroutine loads a 72x72 bitmap with corner radius 36 and posts afterwards, using the launcher
 * icon if loading returns null.
 */
package app.im

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.log.ImageLoader
import app.util.common.toJsonObject
import com.netease.meowcam.R
import com.netease.meowcam.im.NimNotificationDispatchActivity
import com.netease.meowcam.model.PushMsg
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PushNotification {
    @JvmStatic
    fun showNotification(context: Context, message: PushMsg) {
        //适配 8.0 及以上设备必须设置 Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // The channel is created only when it is absent, so changing the settings below does
            // not alter a channel that already exists on a device.
            if (notificationManager != null && notificationManager.getNotificationChannel("push_msg_notification") == null) {
                val channel = NotificationChannel(
                    "push_msg_notification",
                    "推送消息",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.description = "App活动推送通知"
                channel.enableVibration(false)
                channel.enableLights(false)
                channel.setShowBadge(true)

                notificationManager.createNotificationChannel(channel)
            }
        }

        val intent = Intent(context, NimNotificationDispatchActivity::class.java)
        intent.putExtra("push_msg", message.toJsonObject())
        // The request code comes from the current time's hash, so each PendingIntent gets its own
        // slot and FLAG_UPDATE_CURRENT does not overwrite an earlier notification's extras; two
        // calls in the same millisecond share one code.
        val requestCode = System.currentTimeMillis().hashCode()
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        if (TextUtils.isEmpty(message.cover)) {
            val builder = NotificationCompat.Builder(context, "push_msg_notification")
                .setSmallIcon(R.mipmap.ic_notification_small)
                .setContentTitle(message.title)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher))
                .setStyle(NotificationCompat.BigTextStyle().bigText(message.content))
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setTicker(message.title)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
            // The notification id is also time-derived, so each message posts as a separate
            // notification instead of replacing the previous one.
            NotificationManagerCompat.from(context).notify(System.currentTimeMillis().hashCode(), builder.build())
        } else {
            // GlobalScope.launch with no dispatcher runs on Dispatchers.Default, so the
            // synchronous bitmap load blocks a background thread rather than the caller.
            GlobalScope.launch {
                val builder = NotificationCompat.Builder(context, "push_msg_notification")
                    .setSmallIcon(R.mipmap.ic_notification_small)

                val imageLoader = ImageLoader()
                val resource = imageLoader.loadBitmapSync(
                    context = context,
                    url = message.cover!!,
                    w = 72,
                    h = 72,
                    cornerRadius = 36
                )

                // A null bitmap, for example from a failed load, falls back to the launcher icon,
                // so the notification is still posted.
                builder.setLargeIcon(resource ?: BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher))
                    .setContentTitle(message.title)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message.content))
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)
                    .setTicker(message.title)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                // This id is taken after the image load finishes, so it usually differs from the
                // PendingIntent's request code.
                NotificationManagerCompat.from(context).notify(System.currentTimeMillis().hashCode(), builder.build())
            }
        }
    }
}

/*
 * Shows a one-time dialog asking the user to turn notifications on while they are off, and on
 * confirmation opens this app's notification settings. checkAndShowGuide is the only entry point.
 * The shown flag is kept through getPreference and putPreference, so once the dialog has appeared
 * it never appears again, even if it was dismissed.
 */
package app.log

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat

/**
 * Asks the user, once, to turn notifications on when they are off, so that likes and comments
 * reach them; the positive button opens the app's notification settings.
 */
class NotificationGuide(private val activity: Activity) {

    fun checkAndShowGuide() {
        // A finishing activity can't host a dialog, and with notifications already on there is
        // nothing to ask, so neither case uses up the one-time flag.
        if (activity.isFinishing || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return
        }
        if (getPreference(activity, KEY_SHOWN, false)) {
            return
        }
        // The flag is written before show(), so dismissing the dialog without choosing still
        // counts as shown.
        putPreference(activity, KEY_SHOWN, true)
        AlertDialog.Builder(activity)
            .setMessage("打开通知，及时收到点赞和评论消息")
            .setNegativeButton("以后再说", null)
            .setPositiveButton("去开启") { _, _ -> openNotificationSettings() }
            .show()
    }

    private fun openNotificationSettings() {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        }
        // With no activity to resolve the intent, startActivity would throw
        // ActivityNotFoundException, so a tap then does nothing.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    companion object {
        private const val KEY_SHOWN = "notification_guide_shown"
    }
}

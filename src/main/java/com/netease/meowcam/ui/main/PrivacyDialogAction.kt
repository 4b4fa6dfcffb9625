/*
 * Handles the two privacy-dialog choices, chosen by `index` on a `target` that must be a
 * MainActivity. Each choice reports a `yinsi_window` event to the log and to Umeng, and a
 * `privacy_click` event to `AnalyticsLogger`, each with its own label. Index 0 declines and
 * finishes the activity. Index 1 stores `privacy_agreed` as true, runs the permission-checked
 * camera loader setup, and starts the camera right away when a start is pending and permission is
 * already held. Any other index throws.
 */
package com.netease.meowcam.ui.main

import app.analytics.AnalyticsLogger
import app.log.Logger
import app.log.putPreference
import app.ui.main.initCameraLoaderWithPermissionCheck
import com.umeng.analytics.MobclickAgent

class PrivacyDialogAction(val index: Int, val target: Any) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                val activity = target as MainActivity
                val params1: MutableMap<String, String> = HashMap<String, String>();
                params1.put("privacy", "不同意");
                Logger.logInfo("[report event] eventId yinsi_window params $params1");
                // The two reporting calls use separate maps with different keys: `privacy` for
                // Umeng and `action` for `AnalyticsLogger`.
                MobclickAgent.onEventObject(activity, "yinsi_window", params1 as Map<String, Any>);
                val params: MutableMap<String, String> = HashMap<String, String>();
                params.put("action", "不同意");
                AnalyticsLogger.instance.logEvent("privacy_click", params);
                activity.finish();
            }
            1 -> {
                val activity = target as MainActivity
                val params1: MutableMap<String, String> = HashMap<String, String>();
                params1.put("privacy", "同意");
                Logger.logInfo("[report event] eventId yinsi_window params $params1");
                MobclickAgent.onEventObject(activity, "yinsi_window", params1 as Map<String, Any>);
                val params: MutableMap<String, String> = HashMap<String, String>();
                params.put("action", "同意");
                AnalyticsLogger.instance.logEvent("privacy_click", params);
                // Agreement is saved before the camera setup runs.
                putPreference(activity, "privacy_agreed", true);
                activity.initCameraLoaderWithPermissionCheck();
                // Both conditions must hold; a pending start without permission is left to the
                // permission-checked loader call above.
                if (MainActivity.isCameraPending(activity) && activity.hasCameraPermission()) {
                    activity.startCamera();
                }
            }
            else -> throw NullPointerException()
        }
    }
}

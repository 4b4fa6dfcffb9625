/*
 * Handles the two buttons of the microphone guide, chosen by `index` and acting on `target`, which
 * must be a MainActivity. Both buttons report a `microphone_guide_click` event with their action
 * label to the log and to Umeng. Only index 0 also opens the app's system settings. Any other
 * index throws.
 */
package com.netease.meowcam.ui.main

import app.log.Logger
import app.util.common.openAppSettings
import com.umeng.analytics.MobclickAgent

class MicGuideClickAction(val index: Int, val target: Any) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                val activity = target as MainActivity
                // The label in `action` is the only thing that tells the two button events apart
                // in the report.
                val params: Map<String, Any> = mapOf("action" to "确定");
                Logger.logInfo("[report event] eventId microphone_guide_click params $params");
                MobclickAgent.onEventObject(activity, "microphone_guide_click", params);
                activity.openAppSettings();
            }
            1 -> {
                val activity = target as MainActivity
                val params: Map<String, Any> = mapOf("action" to "取消");
                Logger.logInfo("[report event] eventId microphone_guide_click params $params");
                MobclickAgent.onEventObject(activity, "microphone_guide_click", params);
            }
            else -> throw NullPointerException()
        }
    }
}

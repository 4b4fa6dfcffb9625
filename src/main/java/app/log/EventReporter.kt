/*
 * Reports analytics events: each call logs the event id and params, then passes them to Umeng.
 */
package app.log

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * Logs an analytics event and hands it to Umeng.
 */
fun reportEvent(context: Context, eventId: String, params: Map<String, Any?>?) {
    Logger.logInfo("[report event] eventId $eventId params $params")
    // Params are copied into a HashMap for Umeng; null params are passed on as null.
    MobclickAgent.onEventObject(context, eventId, params?.let { HashMap<String, Any?>(it) })
}

/**
 * The same as reportEvent, for events whose params carry measures (counts, durations).
 */
fun reportEventWithMeasureParams(context: Context, eventId: String, params: Map<String, Any?>?) =
    reportEvent(context, eventId, params)

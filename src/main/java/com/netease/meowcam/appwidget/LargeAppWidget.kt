/*
 * Handles the large widget's broadcasts. Updates go to AppWidgetUpdateManager, which redraws the
 * widgets. Placing the first instance and removing the last one are each reported as an analytics
 * event tagged with this widget's size, and placement also records a preference flag.
 */
package com.netease.meowcam.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.appwidget.AppWidgetUpdateManager
import app.log.Logger
import app.log.putPreference
import app.text.AppHelper
import com.umeng.analytics.MobclickAgent

/**
 * The large (4x4) home-screen widget with the rotating pet photo; the twin of MediumAppWidget
 * (AppWidgetUpdateManager draws both).
 */
class LargeAppWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Logger.log("LargeAppWidget  onUpdate===")
        // Refreshes through the shared manager rather than per id. appWidgetIds is passed only to
        // super.
        AppWidgetUpdateManager.getInstance().refreshWidget()
    }

    override fun onDisabled(context: Context?) {
        // Runs when the last instance is removed. A null context skips the report.
        super.onDisabled(context)
        context?.let {
            val params = hashMapOf<String, Any>("size" to "大")
            AppHelper.logConcatWithHashMap("[report event] eventId ", "widget_delete", " params ", params)
            MobclickAgent.onEventObject(context, "widget_delete", params)
        }
    }

    override fun onEnabled(context: Context?) {
        // Runs when the first instance is placed. A null context skips both the flag and the
        // report.
        super.onEnabled(context)
        context?.let {
            // Set to true here. Nothing in this class resets it.
            putPreference(it, "widget_hash_add", true)
            val params = hashMapOf<String, Any>("size" to "大")
            AppHelper.logConcatWithHashMap("[report event] eventId ", "widget_add", " params ", params)
            MobclickAgent.onEventObject(context, "widget_add", params)
        }
    }
}

/*
 * Home screen widget provider that hands redrawing to AppWidgetUpdateManager and reports add and
 * remove events through MobclickAgent. Android calls onEnabled when the first instance of this
 * provider is placed and onDisabled when the last one is removed, so each event goes out once per
 * transition.
 */
package com.netease.meowcam.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.appwidget.AppWidgetUpdateManager
import app.log.Logger
import app.log.putPreference as putBoolean
import app.text.AppHelper
import com.umeng.analytics.MobclickAgent

class MediumAppWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Logger.log("MediumAppWidget  onUpdate===")
        // appWidgetIds is not passed on, and the shared manager instance decides what to refresh.
        AppWidgetUpdateManager.getInstance().refreshWidget()
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        context?.let {
            val params = hashMapOf<String, Any>("size" to "中")
            AppHelper.logConcatWithHashMap("[report event] eventId ", "widget_delete", " params ", params)
            MobclickAgent.onEventObject(context, "widget_delete", params)
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        // Stores a flag under widget_hash_add through the aliased putPreference extension, and
        // nothing is stored when context is null.
        context?.putBoolean("widget_hash_add", true)
        context?.let {
            val params = hashMapOf<String, Any>("size" to "中")
            AppHelper.logConcatWithHashMap("[report event] eventId ", "widget_add", " params ", params)
            MobclickAgent.onEventObject(context, "widget_add", params)
        }
    }
}

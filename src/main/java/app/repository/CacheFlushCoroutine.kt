/*
 * Refreshes the app widgets through the shared update manager singleton.
 */
package app.repository

import app.appwidget.AppWidgetUpdateManager

class CacheFlushCoroutine {
    /**
     * 刷新小组件
     */
    suspend fun run() {
        AppWidgetUpdateManager.getInstance().refreshWidget()
    }
}

/*
 * Serialises the chosen filter category to JSON on the IO dispatcher. It then stores the JSON
 * under a preference key chosen by the panel's capture mode. Modes 0 and 1 each have their own
 * key, and any other mode stores nothing.
 */
package app.ui.main

import com.netease.meowcam.model.FilterCategory
import app.log.putPreference
import app.util.common.toJsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveFilterData(initializer: FilterSelectedHandler, filter: FilterCategory) {
    withContext(Dispatchers.IO) {
        val json = filter.toJsonObject()
        when (initializer.panel.captureMode) {
            0 -> {
                initializer.panel.context.putPreference(
                    "user_select_filter_data", json ?: ""
                )
            }
            1 -> {
                initializer.panel.context.putPreference(
                    "user_select_group_capture_filter_data", json ?: ""
                )
            }
            else -> {}
        }
    }
}

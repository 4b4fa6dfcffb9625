/*
 * Compares received filter data with the copy kept in preferences and reports whether the home and
 * group-capture sets changed. Each set is synced through FilterUtils.syncFilters against the
 * user's saved selection for it; then the new data replaces the stored copy, an event is posted
 * and onComplete runs on the main thread.
 */
package app.ui.main

import android.content.Context
import android.text.TextUtils
import app.log.CommonEvent
import app.log.getPreference
import app.log.putPreference
import app.util.common.fromJson
import app.util.common.readAssetText
import app.util.common.toJsonObject
import com.netease.meowcam.model.FilterCategory
import com.netease.meowcam.model.FilterData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

internal class FilterDataUpdater(
  private val context: Context,
  private val filterData: FilterData,
  private val onComplete: (Boolean, Boolean) -> Unit,
  private val filterList: List<FilterCategory>,
) {
  suspend fun run() {
    val localInfoStr = getPreference(context, "server_filter_data_info", "")
    // With no stored copy there is nothing to compare, so the data is stored and no change is
    // reported.
    if (TextUtils.isEmpty(localInfoStr)) {
      putPreference(context, "server_filter_data_info", filterData.toJsonObject())
      EventBus.getDefault().post(CommonEvent(2, null))
      withContext(Dispatchers.Main) {
        onComplete(false, false)
      }
      return
    }
    // Fall back to the bundled asset when the stored data cannot be parsed
    val localInfo = fromJson(localInfoStr, FilterData::class.java)
      ?: fromJson(readAssetText(context, "filter/filter_data.json"), FilterData::class.java)
      ?: return
    var homeChanged = false
    homeChanged = FilterUtils.syncFilters(
      filterList = filterList,
      localGroups = localInfo.homeFilters,
      newGroups = filterData.homeFilters,
      selectedFilter = fromJson(getPreference(context, "user_select_filter_data", ""), FilterCategory::class.java),
    )
    var groupChanged = false
    groupChanged = FilterUtils.syncFilters(
      filterList = filterList,
      localGroups = localInfo.groupCaptureFilters,
      newGroups = filterData.groupCaptureFilters,
      selectedFilter = fromJson(
        getPreference(context, "user_select_group_capture_filter_data", ""),
        FilterCategory::class.java
      ),
    )
    // Flags are only ever set here, so an update flag from an earlier run stays true.
    if (homeChanged) {
      putPreference(context, "home_filter_has_update", true)
    }
    if (groupChanged) {
      putPreference(context, "group_capture_filter_has_update", true)
    }
    putPreference(context, "server_filter_data_info", filterData.toJsonObject())
    EventBus.getDefault().post(CommonEvent(2, null))
    // onComplete gets whether the home and group-capture filters changed, in that order.
    withContext(Dispatchers.Main) {
      onComplete(homeChanged, groupChanged)
    }
  }
}

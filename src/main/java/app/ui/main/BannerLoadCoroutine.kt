/*
 * Splits the banner list into type 1 and type 3 items and hands the type 3 items to the activity's
 * showToolBanners on the main thread. It then merges the first type 1 item with the banner stored
 * as JSON under "activity_banner_data". The settings red point is shown when nothing is stored, or
 * when the merged banner's isSettingClicked is false. The merged banner is saved back, and an
 * empty type 1 list stores an empty string instead.
 */
package app.ui.main

import android.view.View
import app.init.ViewIds
import app.log.getPreference
import app.log.putPreference
import app.text.setActivityViewVisibility
import app.util.common.fromJson
import app.util.common.toJsonObject
import com.netease.meowcam.model.Banner
import com.netease.meowcam.model.BannerList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BannerLoadCoroutine(
    private val banners: BannerList,
    private val owner: BannerObserver
) {
    suspend fun load() {
        val activities = banners.items.filter { it.type == 1 }
        val tools = banners.items.filter { it.type == 3 }
        // View work is wrapped in the main dispatcher so it runs on the main thread whatever
        // dispatcher load is called from.
        withContext(Dispatchers.Main) {
            owner.activity.showToolBanners(tools)
        }
        if (activities.isEmpty()) {
            owner.activity.applicationContext.putPreference("activity_banner_data", "")
        } else {
            // Only the first type 1 item is tracked; later ones are neither compared nor saved.
            val banner = activities[0]
            val context = owner.activity.applicationContext
            val local = fromJson(context.getPreference("activity_banner_data", ""), Banner::class.java)
            local?.let {
                // Clicked flags carry over only when the ids match, so a new banner starts with
                // its own flags.
                if (it.id == banner.id) {
                    banner.isClicked = it.isClicked
                    banner.isSettingClicked = it.isSettingClicked
                }
                withContext(Dispatchers.Main) {
                    if (!banner.isSettingClicked && owner.activity.findViewById<View>(ViewIds.settingRedPoint).visibility != View.VISIBLE) {
                        owner.activity.setActivityViewVisibility(ViewIds.settingRedPoint, View.VISIBLE)
                    }
                }
            } ?: run {
                withContext(Dispatchers.Main) {
                    owner.activity.setActivityViewVisibility(ViewIds.settingRedPoint, View.VISIBLE)
                }
            }
            context.putPreference("activity_banner_data", banner.toJsonObject() ?: "")
        }
    }
}

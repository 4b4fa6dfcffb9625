/*
 * Merges a newly fetched sticker configuration with the copy stored in preferences, prefetches
 * every sticker image at low priority, and saves the merged result. The previous state comes from
 * the "server_sticker_data_info" preference, or on first run from a bundled asset; on first run no
 * unread marks are set. Otherwise each sticker is matched by id against the old list. That match
 * decides its cached flag, its category's hasUpdate and the "sticker_tab_unread" flag.
 */
package app.retouch.sticker

import android.content.Context
import app.debug.server.UrlHolder
import com.bumptech.glide.Priority
import app.log.ImageLoader
import app.log.getPreference
import app.log.putPreference
import app.util.common.fromJson
import app.util.common.isBeta
import app.util.common.isTestServer
import app.retouch.sticker.readStickerAsset as readAssetText
import app.util.common.toJsonObject
import com.netease.meowcam.model.Sticker
import com.netease.meowcam.model.StickerData

fun updateStickerData(context: Context, stickerData: StickerData?, imageLoader: ImageLoader) {
    // Returns early without touching preferences when isBeta holds and no base URL is set.
    if (isBeta() && UrlHolder.baseUrl == null) {
        return
    }
    var oldInfo = getPreference(context, "server_sticker_data_info", "")
    // An empty stored string marks the first run.
    val isOldInfoEmpty = oldInfo.isEmpty()
    val localRawData = if (isOldInfoEmpty) {
        // Test-server builds read the non-beta asset name and all others read the beta one.
        val localAssetPath = if (isTestServer()) {
            "sticker/local_sticker_data.json"
        } else {
            "sticker/local_sticker_data_beta.json"
        }
        readAssetText(context, localAssetPath)
    } else {
        oldInfo
    }
    // The !! throws if the stored or bundled JSON does not parse.
    val oldConfig = fromJson(localRawData, StickerData::class.java)!!
    val oldStickerList = mutableListOf<Sticker>()
    oldConfig.categories.forEach {
        oldStickerList.addAll(it.stickerList)
    }

    // When stickerData is null, the old configuration is saved again with its flags recalculated.
    var reallyNewData = stickerData ?: oldConfig
    var hasNewSticker = false
    reallyNewData.categories.forEach { category ->
        category.stickerList.forEach { sticker ->
            sticker.category = category.name
            val priority = Priority.LOW
            imageLoader.loadUrlWithListener(sticker.resourceUrl, priority = priority)
            imageLoader.loadUrlWithListener(sticker.thumbUrl, priority = priority)

            // return@forEach ends only this sticker's iteration, working like continue. On first
            // run stickers keep the cached and hasUpdate values they were parsed with.
            if (isOldInfoEmpty) {
                return@forEach
            }
            // A sticker that is new or whose resource changed marks its category and the tab as unread
            val oldSticker = oldStickerList.firstOrNull { it.id == sticker.id }
            if (oldSticker == null) {
                hasNewSticker = true
                category.hasUpdate = true
                sticker.cached = false
            } else if (oldSticker.resourceUrl != sticker.resourceUrl) {
                hasNewSticker = true
                category.hasUpdate = true
                sticker.cached = false
            } else {
                // An unchanged sticker keeps its previous cached state.
                sticker.cached = oldSticker.cached
                // The stored unread flag is carried over only while no new sticker has been found,
                // so a tab that was unread before stays unread.
                if (!hasNewSticker) {
                    hasNewSticker = getPreference(context, "sticker_tab_unread", false)
                }
                if (!category.hasUpdate) {
                    // Takes the old category's hasUpdate by id; a category missing from the old
                    // configuration gets false.
                    category.hasUpdate = oldConfig.categories.firstOrNull { it.id == category.id }?.hasUpdate ?: false
                }
            }
        }
    }
    // Written on every run; on first run it is always false.
    putPreference(context, "sticker_tab_unread", hasNewSticker)
    val rawData = toJsonObject(reallyNewData)
    // If serialization returns null, the previously stored configuration is left unchanged.
    if (rawData != null) {
        putPreference(context, "server_sticker_data_info", rawData)
    }
}

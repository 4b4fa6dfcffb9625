/*
 * Keeps sticker history and read state as JSON strings in preferences. addRecentSticker keeps a
 * list ordered most recent first. markStickerRead sets a sticker's cached flag both on the object
 * passed in and inside the stored configuration that updateStickerData writes.
 */
package app.retouch.sticker

import android.content.Context
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import app.util.common.fromJson
import app.util.common.toJsonObject
import com.netease.meowcam.model.Sticker
import com.netease.meowcam.model.StickerData
import com.netease.meowcam.model.StickerRecentData

fun addRecentSticker(context: Context, sticker: Sticker) {
    var recentData = fromJson(getPreference(context, "sticker_recent_data", ""), StickerRecentData::class.java)
    if (recentData == null) { // this handles the case where the json returns null
        recentData = StickerRecentData(listOf())
    }
    val newRecentSticker = mutableListOf<Sticker>()
    newRecentSticker.addAll(recentData.stickers)
    // An earlier entry with the same id is removed, so the sticker appears once and moves to the
    // front.
    val index = recentData.stickers.indexOfFirst { it.id == sticker.id }
    if ( index != -1 ) {
        newRecentSticker.removeAt(index)
    }
    newRecentSticker.add(0, sticker)
    // Each call adds at most one entry, so one removal keeps the cap; for example, 50 stored plus
    // a new id gives 51, then 50, dropping the oldest.
    if (newRecentSticker.size > 50) {
        newRecentSticker.removeAt(newRecentSticker.size - 1)
    }
    recentData = StickerRecentData(newRecentSticker)
    Logger.logInfo("[sticker collect result $recentData]")
    // If serialization returns null, an empty string is stored instead.
    val recentInfo = toJsonObject(recentData) ?: ""
    putPreference(context, "sticker_recent_data", recentInfo)
}

fun markStickerRead(context: Context, sticker: Sticker) {
    // A sticker that is already cached returns without reading or writing preferences.
    if (sticker.cached) {
        return
    }
    sticker.cached = true
    val stickerInfo = fromJson(getPreference(context, "server_sticker_data_info", ""), StickerData::class.java)
    if (stickerInfo!=null && stickerInfo.categories != null){
        val newStickerList = mutableListOf<Sticker>()
        stickerInfo.categories.forEach {
            newStickerList.addAll(it.stickerList)
        }
        // The stored copy is a different object, so the match is by id; with no match the stored
        // data is written back unchanged.
        val needModifySticker = newStickerList.firstOrNull { it.id == sticker.id }
        needModifySticker?.let {
            it.cached = true
        }
    }
    toJsonObject(stickerInfo)?.let {
        putPreference(context, "server_sticker_data_info", it)
    }

}

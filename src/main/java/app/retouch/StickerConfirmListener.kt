/*
 * Applies confirmed stickers: the composed bitmap is loaded into the pet image view, and each
 * pair, whose first value is kept as an id and second as a name, is recorded in that view's
 * sticker bookkeeping and reported as its own confirm_sticker event.
 */
package app.retouch

import android.graphics.Bitmap
import app.init.ViewIds
import app.text.AppHelper
import com.github.promeg.pinyinhelper.Pinyin
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.loadBitmapDefault
import com.netease.meowcam.ui.retouch.stickerEventMap
import com.netease.meowcam.ui.retouch.stickerIdList
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.umeng.analytics.MobclickAgent

internal class StickerConfirmListener(private val activity: PhotoRetouchingActivity) : (Bitmap, List<Pair<String, String>>) -> Unit {

    override fun invoke(bitmap: Bitmap, stickerList: List<Pair<String, String>>) {
        activity.findViewById<PetGPUImageView>(ViewIds.petImageView).run {
            loadBitmapDefault(bitmap)
            for (pair in stickerList) {
                // Keys are the name's pinyin with no separator, so two names with the same pinyin
                // share one entry and the later name wins.
                stickerEventMap[Pinyin.toPinyin(pair.second, "")] = pair.second
            }
            stickerIdList.addAll(stickerList.map {
                it.first
            })
            // One event per sticker: three stickers give three local log entries and three
            // analytics events, while an empty list only loads the bitmap.
            stickerList.forEach {
                val params = hashMapOf<String, Any>("sticker" to it.second)
                AppHelper.logConcatWithMap("confirm_sticker", params)
                MobclickAgent.onEventObject(activity, "confirm_sticker", params)
            }
        }
    }
}

/*
 * Reacts to the two choices on the album's auto-reorganize prompt, picked by mode. Both log and
 * then report the same analytics event, auto_collect_window, with a different auto_reorganize
 * value; mode 0 then starts reorganizing, while mode 1 hides the bar and cancels the reorganizer.
 */
package unnamed

import app.init.ViewIds
import app.log.Logger
import com.netease.meowcam.ui.album.AutoReorganizeBar
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

/**
 * The mode fixed at construction decides which choice this instance handles; values other than 0
 * and 1 do nothing.
 */
internal class PhotoAlbumAutoReorganizeAction(
    private val mode: Int,
    private val activity: PhotoAlbumActivity,
) : Function0<Unit> {

    override fun invoke() {
        when (mode) {
            0 -> {
                val params = HashMap<String, Any>()
                params["auto_reorganize"] = "整理"
                Logger.logInfo("[report event] eventId auto_collect_window params $params")
                MobclickAgent.onEventObject(activity, "auto_collect_window", params)
                PhotoAlbumActivity.startAutoReorganize(activity)
            }

            1 -> {
                val params = HashMap<String, Any>()
                params["auto_reorganize"] = "取消"
                Logger.logInfo("[report event] eventId auto_collect_window params $params")
                MobclickAgent.onEventObject(activity, "auto_collect_window", params)
                (activity.findCachedViewById(ViewIds.photoReorganizeBar) as AutoReorganizeBar).dismiss()
                PhotoAlbumActivity.getAutoReorganizer(activity).cancel()
            }
        }
    }
}

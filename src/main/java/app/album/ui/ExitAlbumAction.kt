/*
 * Zero-argument callback that opens the app settings screen through the activity and always
 * returns true.
 */
package app.album.ui

import app.util.common.openAppSettings
import com.netease.meowcam.ui.album.PhotoAlbumActivity

/**
 * 打开设置页面
 *
 */
internal class ExitAlbumAction(
    private val activity: PhotoAlbumActivity,
) : () -> Boolean {
    override fun invoke(): Boolean {
        activity.openAppSettings()
        return true
    }
}

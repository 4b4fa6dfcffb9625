/*
 * Callable that reloads the given PhotoAlbumActivity through its companion reload and always
 * returns true.
 */
package app.album.ui

import com.netease.meowcam.ui.album.PhotoAlbumActivity

/**
 * 调用 [PhotoAlbumActivity.reload] 后返回 true。
 */
internal class ReloadActivityAction(
    private val activity: PhotoAlbumActivity
) : () -> Boolean {
    override fun invoke(): Boolean {
        PhotoAlbumActivity.reload(activity)
        return true
    }
}

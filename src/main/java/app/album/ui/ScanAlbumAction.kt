/*
 * Callable that launches an OwnerRefreshTask on the owner's uiScope, returning at once while the
 * refresh runs in that coroutine.
 */
package app.album.ui

import com.netease.meowcam.ui.album.PhotoAlbumActivity
import kotlinx.coroutines.launch

/**
 * 在宿主的协程作用域中启动刷新。
 */
internal class ScanAlbumAction(
    val owner: PhotoAlbumActivity
) : () -> Unit {
    override fun invoke() {
        owner.uiScope.launch {
            OwnerRefreshTask(this@ScanAlbumAction).run()
        }
    }
}

/*
 * Runs the owner's photo load through StoragePermissionHelper.loadPhotosWithPermission.
 */
package app.album.ui

/**
 * 所有者刷新任务。以宿主调用 loadPhotosWithPermission。
 */
internal class OwnerRefreshTask(
    private val action: ScanAlbumAction
) {
    suspend fun run() {
        StoragePermissionHelper.loadPhotosWithPermission(action.owner)
    }
}

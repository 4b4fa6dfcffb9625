/*
 * Deletes the selected photos' files through the view model behind a loading dialog. When that
 * finishes, it removes them from the adapter, clears the selection, calls updateAfterClear and
 * reloads photos.
 */
package app.album.ui

import com.netease.meowcam.ui.album.PhotoAlbumActivity

class CollectPathsAction(
    private val activity: PhotoAlbumActivity
) : () -> Unit {
    override fun invoke() {
        val paths = activity.photoAdapter.selectedPhotos.map { it.path }
        activity.showLoadingDialog()

        activity.viewModel.deletePhotos(paths) {
            activity.dismissLoadingDialog()

            // 从列表中移除已删除的照片
            val selectedPhotos = activity.photoAdapter.selectedPhotos
            // The selection is read again here, so it must still hold the deleted items when
            // deletion finishes.
            activity.photoAdapter.photoData.removeAll(selectedPhotos)
            activity.photoAdapter.selectionListener.onSelectionCleared()
            activity.updateAfterClear()

            StoragePermissionHelper.loadPhotosWithPermission(activity)
        }
    }
}

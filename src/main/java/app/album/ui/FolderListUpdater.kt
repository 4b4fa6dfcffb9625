/*
 * Replaces the photo adapter's selection with the given items and allows video selection only when
 * that selection is empty. It then redraws the grid and refreshes the empty state. AlbumDataLoader
 * runs it on Dispatchers.Main.
 */
package app.album.ui

import com.netease.meowcam.ui.album.PhotoAlbumActivity
import com.netease.meowcam.ui.album.PhotoAlbumActivity.PhotoItem
import com.netease.meowcam.ui.topic.post.PostIssueActivity.VideoItem

internal class FolderListUpdater(
    private val folders: List<PhotoItem>,
    private val activity: PhotoAlbumActivity,
    private val selectedItems: ArrayList<VideoItem>
) {

    operator fun invoke() {
        with(activity) {
            with(photoAdapter) {
                selectedPhotos.clear()
                this.selectedPhotos.addAll(this@FolderListUpdater.folders)
                this.canSelectVideo = this.selectedPhotos.isEmpty()
                notifyDataSetChanged()
            }

            updateEmptyState()
        }
    }
}

/*
 * Rebuilds the album grid for the chosen folder. Two background jobs run at once: one filters and
 * sorts the activity's photo items, and the other loads the user's uploaded paths. The adapter is
 * set up while they run. After both finish, the adapter's photo list, bokeh task map and uploaded
 * paths are replaced together. The loading view then gives way to the list.
 */
package app.album.ui

import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.net.Session
import com.netease.meowcam.R
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class AlbumRefreshCoroutine(
    private val host: PhotoAlbumActivity.AlbumTitleUpdater
) {
    suspend fun refresh(scope: CoroutineScope) {
        val activity = host.activity
        val albumDeferred = scope.async(Dispatchers.Default) {
            // Works on a snapshot of photoItems, so the background loop reads a fixed list.
            val copy = ArrayList(activity.photoItems)
            val filtered = ArrayList<PhotoAlbumActivity.PhotoItem>()
            for (item in copy) {
                // The all-items label depends on target: crop_avatar uses the all-photos string
                // and any other value uses all-media.
                val allText = if (activity.target == "crop_avatar") {
                    activity.getString(R.string.all_photos)
                } else {
                    activity.getString(R.string.all_media)
                }
                // The "all" folders collect items from every folder; the videos one only media type 3
                val isAllPhotos = host.folder.path == File.separator + allText &&
                    !item.excluded && item.path.contains(item.fileName, false)
                val isAllVideos = host.folder.path == File.separator + activity.getString(R.string.all_videos) &&
                    item.mediaType == 3 && item.path.contains(item.fileName, false)
                // A fileName is compared with the whole folder path, ignoring letter case.
                if (item.fileName.equals(host.folder.path, true) ||
                    isAllPhotos || isAllVideos
                ) {
                    filtered.add(item)
                }
            }
            // AlbumNameComparator sorts by album name, descending.
            filtered.sortedWith(AlbumNameComparator())
        }
        val cloudDeferred = scope.async(Dispatchers.Default) {
            val backupSettings = PhotoAlbumActivity.backupSettings(activity)
            val userId = Session.loginInfo?.userId
            // Without a user id in the session no lookup runs, and the uploaded list is empty.
            if (TextUtils.isEmpty(userId)) {
                emptyList()
            } else {
                backupSettings.database.cloudPhotoDao().getCloudPhotoFromUserId(userId!!).map { it.photoPath }
            }
        }
        // The adapter is attached to the list only when showAdapter is set; otherwise the current
        // binding is just refilled.
        if (host.showAdapter) {
            val list = activity.findViewById<RecyclerView>(ViewIds.albumList)
            list.adapter = PhotoAlbumActivity.adapterOf(activity)
        }
        val adapter = PhotoAlbumActivity.adapterOf(activity)
        val items = albumDeferred.await()
        // Falls back to no tasks when the bokeh binder or service is absent.
        val tasks = activity.bokehBinder?.service?.taskList ?: emptyList()
        val uploadedPaths = cloudDeferred.await()
        // Players are released before the data is swapped, and all three collections are refilled
        // before a single notifyDataSetChanged.
        adapter.releaseMediaPlayers()
        adapter.getPhotoData().clear()
        adapter.getPhotoData().addAll(items)
        adapter.getBokehingTaskMap().clear()
        for (task in tasks) {
            // Tasks are keyed by filePath, so a later task with the same path replaces an earlier
            // one.
            adapter.getBokehingTaskMap()[task.filePath] = task
        }
        adapter.getUploadedPaths().clear()
        adapter.getUploadedPaths().addAll(uploadedPaths)
        adapter.notifyDataSetChanged()
        // The empty label follows folder.count, not the size of the filtered list.
        activity.findViewById<TextView>(ViewIds.folderEmpty).visibility =
            if (host.folder.count == 0) View.VISIBLE else View.GONE
        activity.findViewById<RecyclerView>(ViewIds.albumList).visibility = View.VISIBLE
        activity.findViewById<ProgressBar>(ViewIds.loading).visibility = View.GONE
    }
}

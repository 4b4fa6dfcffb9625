/*
 * Runs only when a folder is given. It can show the loading spinner, then shows the folder path
 * without its first segment as the title and refreshes the albums in the activity's scope. For
 * example, "DCIM/Cats" becomes "Cats". A path with no separator gives an index of -1, so the whole
 * path is shown.
 */
package com.netease.meowcam.ui.album

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.album.ui.refreshAlbums
import app.init.ViewIds
import kotlinx.coroutines.launch
import java.io.File

class AlbumTitleUpdater(private val activity: PhotoAlbumActivity, private val folder: PhotoAlbumActivity.FolderInfo?, private val showLoading: Boolean, private val showTitle: Boolean): () -> Unit {
    override fun invoke() {
        if (folder != null) {

            if (showLoading) {
                activity.findViewById<ProgressBar>(ViewIds.loading).visibility = View.VISIBLE
            }
            // title
            val folderName = folder.path.substring(folder.path.indexOf(File.separator) + 1, folder.path.length)

            // title content
            activity.findViewById<TextView>(ViewIds.albumTitleContent).text = folderName

            activity.scope.launch { activity.refreshAlbums() }
        }
    }

}

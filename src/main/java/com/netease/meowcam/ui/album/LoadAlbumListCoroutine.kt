/*
 * Filters the activity's photo items down to the pictures directory and sorts them by count off
 * the main thread, then hands the result to the adapter.
 */
package com.netease.meowcam.ui.album

import android.view.View
import android.widget.TextView
import app.init.ViewIds
import app.net.StoragePaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 加载专辑列表
 */
suspend fun PhotoAlbumActivity.loadAlbumList() {
    coroutineScope {
        val photoDataDeferred = async(Dispatchers.Default) {
            // A copy is made first, so that the background filter and sort work on a snapshot.
            photoItems.toList()
                .filter {
                    it.folderPath == StoragePaths.picturesDirectory
                }
                .sortedWith(DescendingCountComparator())
                .toList()
        }
        photoDataDeferred.await().apply {
            // An empty result leaves the empty-folder hint as it was.
            if (isNotEmpty()) {
                findViewById<TextView>(ViewIds.folderEmpty).visibility = View.GONE
            }
            // The adapter's list is replaced in full, so a full-data change notice follows.
            albumAdapter.photoData.clear()
            albumAdapter.photoData.addAll(this)
            albumAdapter.notifyDataSetChanged()
        }
    }
}

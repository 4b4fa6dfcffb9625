/*
 * Receives each new PhotoData value and hands it to loadAlbumData inside the activity's coroutine
 * scope. Because the work is launched, onChanged returns at once.
 */
package com.netease.meowcam.ui.album

import androidx.lifecycle.Observer
import app.album.ui.ShowDayGuideHelper
import app.album.ui.loadAlbumData
import kotlinx.coroutines.launch

class AlbumDataObserver(val activity: PhotoAlbumActivity): Observer<ShowDayGuideHelper.PhotoData> {
    override fun onChanged(photoData: ShowDayGuideHelper.PhotoData) {
        activity.scope.launch {
            activity.loadAlbumData(
                photoData
            )
        }
    }
}

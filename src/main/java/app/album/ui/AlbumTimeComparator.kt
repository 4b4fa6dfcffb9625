/*
 * Orders photo items newest first by comparing their time values in reverse.
 */
package app.album.ui

import com.netease.meowcam.ui.album.PhotoAlbumActivity

class AlbumTimeComparator<T> : Comparator<T> {
    override fun compare(p1: T, p2: T) =
        compareValues((p2 as PhotoAlbumActivity.PhotoItem).time, (p1 as PhotoAlbumActivity.PhotoItem).time)
}

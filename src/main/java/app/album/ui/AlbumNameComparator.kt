/*
 * Orders photo items by album name in reverse by swapping the arguments to compareValues; a
 * non-PhotoItem argument fails the cast.
 */
package app.album.ui

import com.netease.meowcam.ui.album.PhotoAlbumActivity

// Sorts in descending order
class AlbumNameComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o2 as PhotoAlbumActivity.PhotoItem).albumName,
            (o1 as PhotoAlbumActivity.PhotoItem).albumName
        )
    }
}

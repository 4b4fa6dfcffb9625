/*
 * Fills in a video cell's duration label once the holder finishes preparing the video. The result
 * is stored on the item first, then written to the label on the main thread.
 */
package app.album.ui

import android.view.View
import android.widget.TextView
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import app.init.ViewIds
import app.log.TimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadDurationCoroutine(
    private val view: View,
    private val item: PhotoAlbumActivity.PhotoItem,
    private val holder: PhotoAlbumAdapter.PhotoViewHolder,
    private val tag: Int,
) {
    suspend fun run(scope: CoroutineScope) {
        item.duration = holder.prepareVideo(item.path).await()

        // A tag that no longer matches the one captured at creation means the cell was rebound
        // while waiting. Its label is then left alone, though the item keeps its duration.
        if (view.tag != tag) return

        withContext(Dispatchers.Main) {
            view.findViewById<TextView>(ViewIds.duration).text = TimeFormatter.format(item.duration, true)
            view.findViewById<TextView>(ViewIds.duration).visibility = View.VISIBLE
        }
    }
}

/*
 * Handles a long press on an album cell. An item whose state is not 3 is marked selected, added to
 * the adapter's selection, and switches the adapter into select mode. A state-3 item in select
 * mode goes to the video listener with the photos sorted newest first and its index in that order.
 */
package app.album.ui

import android.view.View
import com.netease.meowcam.ui.album.PhotoAlbumActivity

class PhotoLongClickListener(
    private val item: PhotoAlbumActivity.PhotoItem,
    private val holder: PhotoAlbumAdapter.PhotoViewHolder,
    private val position: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (item.state != 3) {
            holder.adapter.photoData[position].isSelected = true
            holder.adapter.selectedPhotos.add(holder.adapter.photoData[position])
            holder.adapter.setSelectMode(false, true)
            // The select listener gets a message only when this photo's path is already in the
            // uploaded set.
            if (holder.adapter.uploadedPaths.contains(holder.adapter.photoData[position].path))
                holder.adapter.onItemPhotoSelectListener.invoke("该图片已上传过", true, false, 0)
            else holder.adapter.onItemPhotoSelectListener.invoke(null, false, false, 0)
            holder.adapter.onImageLongPressListener.invoke()
        } else if (holder.adapter.isSelectMode) {
            // The list and the index come from two separate sorts with the same comparator, so the
            // index refers to that newest-first order.
            holder.adapter.onItemVideoSelectListener.invoke(
                item,
                holder.adapter.photoData
                    .sortedWith(SortByTimeComparator()),
                holder.adapter.photoData
                    .sortedWith(SortByTimeComparator())
                    .indexOf(item)
            )
        }
        return true
    }

    class SortByTimeComparator<T> : Comparator<T> {
        override fun compare(p1: T, p2: T) =
            compareValues((p2 as PhotoAlbumActivity.PhotoItem).time, (p1 as PhotoAlbumActivity.PhotoItem).time)
    }
}

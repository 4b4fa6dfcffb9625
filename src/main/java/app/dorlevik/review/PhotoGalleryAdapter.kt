/*
 * Paged grid adapter for timeline photos and videos. Each bound cell shows a video icon and
 * duration for type 3 items, or a GIF badge when mediaFormat is 2, and loads its thumbnail URL
 * through the image loader. Clicks on a cell are forwarded to onClickItem. Items arrive from a
 * PagedList and are diffed by id, so null placeholders can be bound while pages are still loading.
 */
package app.dorlevik.review

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.log.ImageLoader
import app.log.TimeFormatter
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.TimelinePhoto
import kotlinx.coroutines.CoroutineScope

class PhotoGalleryAdapter(
    private val imageLoader: ImageLoader,
    uiScope: CoroutineScope,
    var columnCount: Int,
    val onClickItem: (TimelinePhoto) -> Unit,
    onRetry: () -> Unit
) : PagedListAdapter<TimelinePhoto, PhotoGalleryAdapter.PhotoViewHolder>(diffCallback) {

    /**
     * Every position is bound, including null placeholders from paging. A null item hides the
     * video icon, duration and GIF badge, loads an empty URL and ignores clicks.
     */
    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val mergePhoto: TimelinePhoto? = getItem(position)
        val itemView = holder.itemView
        // type 3 shows the video icon and duration
        if (mergePhoto != null && mergePhoto.type == 3) {
            itemView.findViewById<ImageView>(ViewIds.gifIcon).gone()
            itemView.findViewById<ImageView>(ViewIds.videoIcon).visible()
            itemView.findViewById<TextView>(ViewIds.duration).visible()

            // A missing duration is formatted as 0L.
            itemView.findViewById<TextView>(ViewIds.duration).text =
                TimeFormatter.format(mergePhoto.duration ?: 0L, false)
        } else {
            // Cells are recycled, so each branch sets the visibility of every icon explicitly
            // rather than relying on layout defaults.
            itemView.findViewById<ImageView>(ViewIds.videoIcon).gone()
            itemView.findViewById<TextView>(ViewIds.duration).gone()
            itemView.findViewById<ImageView>(ViewIds.gifIcon)
                .showOrHide(mergePhoto?.mediaFormat != null && mergePhoto.mediaFormat == 2)
        }

        // For videos the video URL itself goes to the image loader to draw the thumbnail. A
        // missing URL of either kind becomes an empty string.
        val imageUrl = if (mergePhoto != null && mergePhoto.type == 3) {
            mergePhoto.videoUrl ?: ""
        } else {
            mergePhoto?.imageUrl ?: ""
        }
        imageLoader?.loadUrl(imageUrl, itemView.findViewById(ViewIds.image))

        // The listener is reset on every bind so a recycled cell clicks through to the item it
        // currently shows.
        itemView.setClickListenerWithDefaults { mergePhoto?.let { onClickItem(it) } }

    }

    override fun onCreateViewHolder(parentView: ViewGroup, viewType: Int): PhotoViewHolder {
        return PhotoViewHolder(
            LayoutInflater.from(parentView.context).inflate(
                R.layout.item_cat_photo_review,
                parentView,
                false
            )
        )
    }

    /**
     * Declared inner so each holder can reach its adapter, which the click and retry action
     * classes use.
     */
    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val adapter: PhotoGalleryAdapter
            get() = this@PhotoGalleryAdapter
    }

    companion object {
        /**
         * Shared by all adapters: areItemsTheSame compares only id, areContentsTheSame uses
         * equality.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<TimelinePhoto>() {
            // When the id matches but fields differ, that cell is rebound in place rather than
            // removed and inserted.
            override fun areItemsTheSame(old: TimelinePhoto, new: TimelinePhoto) = old.id == new.id
            override fun areContentsTheSame(old: TimelinePhoto, new: TimelinePhoto) = old == new
        }
    }
}

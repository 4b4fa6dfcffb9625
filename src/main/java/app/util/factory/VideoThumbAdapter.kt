/*
 * Lists a fixed number of video thumbnails. It starts with one placeholder per index, each with no
 * path. Binding loads the entry's path through the image loader, and every row's image gets the
 * same width.
 */
package app.util.factory

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.database.model.VideoThumbInfo
import app.log.ImageLoader
import app.text.AppHelper.inflateViewWithGroup
import com.netease.meowcam.R

class VideoThumbAdapter(private val imageLoader: ImageLoader, count: Int, private val thumbWidth: Int) :
    RecyclerView.Adapter<VideoThumbAdapter.ThumbViewHolder>() {

    /**
     * Paths are read from this list at bind time; count only sets the initial size.
     */
    val thumbs = ArrayList<VideoThumbInfo>()

    init {
        for (i in 0 until count) {
            thumbs.add(VideoThumbInfo(null, i))
        }
    }

    override fun getItemCount() = thumbs.size

    override fun onBindViewHolder(holder: ThumbViewHolder, position: Int) {
        val thumb = thumbs[position]
        // A null path is passed to the loader as an empty string rather than skipped.
        imageLoader.loadUrl(thumb.path.orEmpty(), holder.thumbImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbViewHolder {
        val view = inflateViewWithGroup(parent, "parent", R.layout.item_video_thumbnail, parent, false)
        return ThumbViewHolder(view)
    }

    /**
     * Declared inner so the holder can read the adapter's thumbWidth.
     */
    inner class ThumbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val thumbImage = itemView.findViewById<ImageView>(com.netease.mape.R.id.image)

        init {
            // The width is set once per holder, so recycled holders keep it.
            thumbImage.layoutParams = thumbImage.layoutParams.apply {
                width = thumbWidth
            }
        }
    }
}

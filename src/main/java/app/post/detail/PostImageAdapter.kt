/*
 * Feeds a post's images into the nine-grid view on the detail screen. Each bound cell registers
 * its image view in the activity's cache by position, loads the image URL and shows a GIF badge
 * for image type 2. Clicking a cell opens the photo preview at that cell's index. The preview also
 * receives the cell's image view and a source label, chosen by whether the activity was opened
 * from topic detail.
 */
package app.post.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.init.ViewIds
import app.util.common.setClickListenerWithDefaults
import app.util.common.gone
import app.util.common.setPressAlpha
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.album.PhotoPreviewActivity
import com.netease.meowcam.ui.topic.NineGridView
import com.netease.meowcam.ui.topic.post.PostDetailActivity
import com.netease.meowcam.widget.RoundImageView

class PostImageAdapter(private val detailActivity: PostDetailActivity, val post: Post) :
    NineGridView.Adapter<NineGridView.ViewHolder>() {

    override fun getItemCount(): Int {
        // A post without images yields zero cells.
        return post.images?.size ?: 0
    }

    override fun bindViewHolder(viewHolder: NineGridView.ViewHolder, position: Int) {
        viewHolder.itemView.tag = position
        post.images?.let { images ->
            val image = images[position]
            val imageView = viewHolder.itemView.findViewById<RoundImageView>(ViewIds.gridImageView)

            // The cache entry for a position is overwritten on each rebind, so it holds the view
            // most recently bound there.
            detailActivity.imageViewCache.value[position] = imageView
            detailActivity.imageLoader.loadUrl(image.url, imageView)

            // type 2 marks a GIF image
            if (image.type == 2) {
                // Both branches set visibility explicitly because a reused cell may still show the
                // badge from its previous image.
                viewHolder.itemView.findViewById<ImageView>(ViewIds.gifIcon).visible()
            } else {
                viewHolder.itemView.findViewById<ImageView>(ViewIds.gifIcon).gone()
            }
        }
    }

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NineGridView.ViewHolder {
        val layoutResId = R.layout.item_grid_image_view_round
        val inflater = LayoutInflater.from(detailActivity)
        // The viewType argument becomes the holder's fallback position, which is used only when
        // the tag is not an Int.
        return ImageViewHolder(viewType, parent, inflater.inflate(layoutResId, parent, false))
    }

    /**
     * Holder whose click listener is installed once in init and reads the tag at click time, so it
     * still points to the right image after rebinding.
     */
    inner class ImageViewHolder(
        private val position: Int,
        private val group: ViewGroup,
        view: View
    ) : NineGridView.ViewHolder(view) {

        init {
            itemView.setPressAlpha(0.8f)
            itemView.setClickListenerWithDefaults {
                // The cell's image index is the position it was last bound to (pooled holders are
                // rebound to other positions), kept in the view's tag.
                val index = itemView.tag as? Int ?: position
                val imageView = itemView.findViewById<RoundImageView>(ViewIds.gridImageView)
                val source = if (detailActivity.isFromTopicDetail) {
                    "from_topic_detail"
                } else {
                    "from_topic_square"
                }

                // The preview gets the whole post rather than a single image, along with the index
                // to start at.
                PhotoPreviewActivity.openPreview(
                    detailActivity,
                    post,
                    index,
                    source,
                    /* requestCode = */ 1004,
                    imageView
                )
            }
        }
    }
}

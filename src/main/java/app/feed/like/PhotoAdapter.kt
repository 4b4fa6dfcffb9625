/*
 * Shows a list of photo paths in a three-column grid, each cell with a delete button. Deleting
 * removes the path from the very list passed in, so the caller sees the change. Once the grid has
 * been refreshed, deleteCallback lets the owner react; UploadAdapter uses it to drop an upload
 * with no photos left.
 */
package app.feed.like

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.log.ImageLoader
import app.log.Logger
import app.text.AppHelper
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.umeng.analytics.MobclickAgent

class PhotoAdapter(
    private val imageLoader: ImageLoader,
    private val photos: List<String>,
    private val deleteCallback: () -> Unit
) :

    RecyclerView.Adapter<PhotoAdapter.PhotoHolder>() {

    inner class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun getItemCount(): Int {
        return photos.size
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val itemView = holder.itemView
        val path = photos[position]
        val photo = itemView.findViewById<ImageView>(ViewIds.photo)
        imageLoader.loadUrl(path, photo)
        val layoutParams = photo.layoutParams as ConstraintLayout.LayoutParams
        // Align the photo according to its column in the 3-column grid
        when (position % 3) {
            0 -> {
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
            }
            2 -> {
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
            1 -> {
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
        photo.layoutParams = layoutParams
        val delete = itemView.findViewById<ImageView>(ViewIds.delete)
        delete.setClickListenerWithDefaults {
            // The position is read at click time rather than captured at bind time, because
            // earlier deletions may have shifted this holder.
            val removed = holder.adapterPosition
            (photos as ArrayList<String>).removeAt(removed)
            notifyItemRemoved(removed)
            // The photos after it move one column: rebind them for their new alignment.
            notifyItemRangeChanged(removed, photos.size - removed)
            // Runs after the list has already lost the photo, so the callback sees the new size.
            deleteCallback()
            Logger.log("[report event] eventId miao_upload_preview_delete params null")
            MobclickAgent.onEvent(itemView.context, "miao_upload_preview_delete")
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val layout = AppHelper.inflateViewWithGroup(parent, "parent", R.layout.item_photo, parent, false)
        return PhotoHolder(layout)
    }
}

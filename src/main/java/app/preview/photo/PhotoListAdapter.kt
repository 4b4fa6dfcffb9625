/*
 * Binds PreviewPhoto thumbnails into a RecyclerView and draws a 3dp border on the photo whose
 * isCurrent flag is set. Tapping another photo moves the flag and the border to it, then passes
 * its position to onItemClick. The adapter writes isCurrent on the shared photo objects. It keeps
 * the attached RecyclerView so that a click can clear the old border directly on the rows shown on
 * screen.
 */
package app.preview.photo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.database.model.PreviewPhoto
import app.init.ViewIds
import app.log.ImageLoader
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class PhotoListAdapter(
    private val imageLoader: ImageLoader,
    private val photos: List<PreviewPhoto>,
    private val onItemClick: (pos: Int) -> Unit
) : RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView; while it is null, taps on non-current photos do nothing.
     */
    private var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int {
        return photos.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val item = holder.itemView
        val photo = photos[position]
        imageLoader.loadUrl(photo.path, item.findViewById(ViewIds.photo))
        // The border is set or cleared on every bind because holders are reused. Without this, a
        // recycled row would keep the border of an earlier photo.
        if (photo.isCurrent) {
            item.findViewById<QMUIRadiusImageView>(ViewIds.photo).setBorderWidth(QMUIDisplayHelper.dp2px(item.context, 3))
        } else {
            item.findViewById<QMUIRadiusImageView>(ViewIds.photo).setBorderWidth(0)
        }
        item.setClickListenerWithDefaults {
            if (!photo.isCurrent) {
                val recyclerView = this@PhotoListAdapter.recyclerView
                if (recyclerView != null) {
                    var hasPrevious = false
                    // Only rows on screen are scanned, so hasPrevious stays false when the old
                    // current photo is off screen.
                    for (i in 0 until recyclerView.childCount) {
                        val childView = recyclerView.getChildAt(i)
                        val position = recyclerView.getChildAdapterPosition(childView)
                        if (photos[position].isCurrent) {
                            hasPrevious = true
                            childView.findViewById<QMUIRadiusImageView>(R.id.photo).setBorderWidth(0)
                        }
                    }
                    // Clearing every flag before setting this one leaves exactly one current
                    // photo, even if several were flagged.
                    photos.forEach {
                        it.isCurrent = false
                    }
                    photo.isCurrent = true
                    item.findViewById<QMUIRadiusImageView>(ViewIds.photo).setBorderWidth(QMUIDisplayHelper.dp2px(item.context, 3))
                    // Here position is the tapped row's position at bind time, not the loop
                    // variable.
                    this@PhotoListAdapter.onItemClick(position)
                    // When no visible row held the old border, a full rebind redraws every row
                    // from the flags.
                    if (!hasPrevious) {
                        this@PhotoListAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_preview_photo, parent, false)
        return PhotoViewHolder(view)
    }

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}

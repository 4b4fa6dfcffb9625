package app.emoji.produce

import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.util.common.setClickListener
import com.netease.meowcam.ui.emoji.EmojiProduceActivity

/**
 * The photo grid of the emoji maker's photo tab; a tap (PhotoChooseClickListener) marks the photo
 * and puts it into the editor.
 */
class EmojiPhotoAdapter(private val activity: EmojiProduceActivity) : RecyclerView.Adapter<EmojiPhotoViewHolder>() {

    private val photos = ArrayList<EmojiProduceActivity.PhotoItem>()
    private var selectedPhoto: EmojiProduceActivity.PhotoItem? = null
    private var selectedItemIndex = -1
    private var recyclerView: RecyclerView? = null

    fun setPhotos(list: List<EmojiProduceActivity.Photo>) {
        photos.clear()
        list.forEach { photos.add(EmojiProduceActivity.PhotoItem(it, it.path == selectedPhoto?.path)) }
        selectedItemIndex = photos.indexOfFirst { it.selected }
        notifyDataSetChanged()
    }

    fun getSelectedPhoto(): EmojiProduceActivity.PhotoItem? = selectedPhoto

    fun setSelectedPhoto(photo: EmojiProduceActivity.PhotoItem?) {
        selectedPhoto = photo
    }

    fun getSelectedItemIndex(): Int = selectedItemIndex

    fun setSelectedItemIndex(index: Int) {
        selectedItemIndex = index
    }

    fun getRecyclerView(): RecyclerView? = recyclerView

    fun refreshItem(index: Int) {
        if (index in 0 until itemCount) notifyItemChanged(index)
    }

    fun onItemSelected(photo: EmojiProduceActivity.PhotoItem) = activity.onPhotoSelected(photo)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int = photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiPhotoViewHolder {
        val size = parent.width / 4
        val item = FrameLayout(parent.context)
        item.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else 240)
        item.addView(ImageView(parent.context).apply {
            id = ViewIds.photo
            scaleType = ImageView.ScaleType.CENTER_CROP
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        item.addView(FrameLayout(parent.context).apply {
            id = ViewIds.mask
            setBackgroundColor(Color.parseColor("#80FFCA00"))
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return EmojiPhotoViewHolder(item, this)
    }

    override fun onBindViewHolder(holder: EmojiPhotoViewHolder, position: Int) {
        val photo = photos[position]
        val image = holder.itemView.findViewById<ImageView>(ViewIds.photo)!!
        activity.imageLoader.loadUrl(photo.path, image)
        holder.itemView.findViewById<FrameLayout>(ViewIds.mask)!!.visibility =
            if (photo.selected) android.view.View.VISIBLE else android.view.View.GONE
        holder.itemView.setClickListener(action = PhotoChooseClickListener(holder.itemView, photo, holder, position))
    }
}

class EmojiPhotoViewHolder(itemView: android.view.View, val adapter: EmojiPhotoAdapter) : RecyclerView.ViewHolder(itemView)

package app.emoji.produce

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.log.ImageLoader
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.ui.emoji.EmojiProduceActivity

/**
 * The photo tab's grid: the device's pictures and the detected cat photos of the chosen folder.
 * One photo at a time is selected (its mask shows); PhotoChooseClickListener moves the selection
 * and hands the photo to onItemSelected.
 */
class EmojiPhotoAdapter(
    private val imageLoader: ImageLoader,
    private val onPhotoSelected: (EmojiProduceActivity.PhotoItem) -> Unit
) : RecyclerView.Adapter<EmojiPhotoViewHolder>() {

    private val photos = ArrayList<EmojiProduceActivity.PhotoItem>()
    private var selectedPhoto: EmojiProduceActivity.PhotoItem? = null
    private var selectedItemIndex = -1
    private var recyclerView: RecyclerView? = null

    /** Shows these photos; the one at the selected path (if any) stays selected. */
    fun setPhotos(list: List<EmojiProduceActivity.Photo>) {
        val selectedPath = selectedPhoto?.path
        photos.clear()
        selectedPhoto = null
        selectedItemIndex = -1
        list.forEachIndexed { index, photo ->
            val item = EmojiProduceActivity.PhotoItem(photo, photo.path == selectedPath)
            if (item.selected && selectedPhoto == null) {
                selectedPhoto = item
                selectedItemIndex = index
            } else {
                item.selected = false
            }
            photos.add(item)
        }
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
        if (index in 0 until photos.size) notifyItemChanged(index)
    }

    fun onItemSelected(photo: EmojiProduceActivity.PhotoItem) = onPhotoSelected(photo)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun getItemCount(): Int = photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiPhotoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_emoji_photo, parent, false)
        // Square cells, four to a row.
        val size = parent.width / 4
        if (size > 0) view.layoutParams.height = size
        return EmojiPhotoViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: EmojiPhotoViewHolder, position: Int) {
        val item = photos[position]
        val view = holder.itemView
        imageLoader.loadUrl(item.path, view.findViewById<ImageView>(ViewIds.photo))
        view.findViewById<FrameLayout>(ViewIds.mask).visibility = if (item.selected) View.VISIBLE else View.GONE
        view.setClickListenerWithDefaults(PhotoChooseClickListener(view, item, holder, position))
    }
}

/** A cell of the photo grid; adapter is the grid it belongs to. */
class EmojiPhotoViewHolder(view: View, val adapter: EmojiPhotoAdapter) : RecyclerView.ViewHolder(view)

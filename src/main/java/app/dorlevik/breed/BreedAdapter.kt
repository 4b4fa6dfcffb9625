/*
 * Shows a list of breeds, each row with a thumbnail, name, optional index label, selection mark
 * and divider. Callers fill mItemData directly. Clicking a row clears the selection on every entry
 * and marks only the clicked one. It then passes that breed to onItemSelectedListener and rebinds
 * the whole list. getSelectedBreed reads the result back from the same list.
 */
package app.dorlevik.breed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.log.ImageLoader
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.Breed
import kotlinx.android.synthetic.main.item_cat_breed.view.*

class BreedAdapter(val mImageLoader: ImageLoader,
                   val onItemSelectedListener: (Breed) -> Unit)
    : RecyclerView.Adapter<BreedAdapter.BreedHolder>() {

    // Per-row state; showIndex marks a row that starts an index group, and it also decides whether
    // the row above shows its divider.
    data class CatBreedInfo(
            val breed: Breed,
            var isSelected: Boolean,
            var showIndex: Boolean = false
    )

    inner class BreedHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Callers must call a notify method after changing this list, since nothing here observes it.
    val mItemData: ArrayList<CatBreedInfo> = arrayListOf()

    override fun getItemCount() = mItemData.size

    override fun onBindViewHolder(holder: BreedHolder, position: Int) {
        with(holder) {
            mItemData[position].apply info@{
                itemView.apply {
                    // A null image URL is handed to the loader as an empty string.
                    mImageLoader.loadUrl(breed.imageUrl.orEmpty(), thumb, R.mipmap.miaotime_picture)
                    name.text = breed.name
                    index.text = breed.index
                    if (showIndex) {
                        index.visible()
                    } else {
                        index.gone()
                    }
                    if (this@info.isSelected) {
                        select.visible()
                    } else {
                        select.gone()
                    }
                    // The divider is hidden on the last row and above a row that starts a new index group
                    val isLast = (position == mItemData.size - 1)
                    // Example: with 5 rows, binding row 2 checks row 3; if row 3 has showIndex
                    // true, the divider on row 2 is hidden, and row 4, being last, never shows
                    // one.
                    val isNameAbove = if (isLast) {
                        false
                    } else {
                        !mItemData[position + 1].showIndex
                    }
                    if (isNameAbove) {
                        line.visible()
                    } else {
                        line.gone()
                    }
                    // The listener is set again on every bind, so it always refers to the entry
                    // currently bound to this view.
                    setClickListenerWithDefaults {
                        mItemData.forEach {
                            it.isSelected = false
                        }
                        this@info.isSelected = true
                        onItemSelectedListener(breed)
                        // A full refresh is needed because the previously selected row can be
                        // anywhere in the list.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BreedHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cat_breed, parent, false)
        return BreedHolder(view)
    }

    // Returns null when nothing is selected, and the earliest entry if several are.
    fun getSelectedBreed() = mItemData.firstOrNull { it.isSelected }?.breed
}

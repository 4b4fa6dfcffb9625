/*
 * Multi-select list of pets with one footer row after the items. Tapping a row flips its
 * selection, rebinds the whole list and then calls onCheckListener. getSelectedPets returns the
 * selected pets in list order.
 */
package app.dorlevik.petlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.model.PetInfo
import kotlinx.android.synthetic.main.item_pet_select.view.*

class PetSelectAdapter(val onCheckListener: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // isSelected is flipped in place by row clicks.
    data class PetSelectItem(val petInfo: PetInfo, var isSelected: Boolean)

    inner class PetSelectHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class PetSelectFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Filled from outside, for example by CatSelectObserver.
    val mItemData = arrayListOf<PetSelectItem>()

    // One extra footer row when the list is not empty
    override fun getItemCount(): Int {
        if (mItemData.isEmpty()) {
            return 0
        }
        return mItemData.size + 1
    }

    // Example: 3 items give itemCount 4, so position 3 is the footer (type 1) and positions 0 to 2
    // are items (type 0).
    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) {
            return 1
        }
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer row needs no binding.
        if (getItemViewType(position) == 0) {
            (holder as? PetSelectHolder)?.apply {
                mItemData[position].let { item ->
                    itemView.apply {
                        nickname.text = item.petInfo.name
                        checkbox.isSelected = item.isSelected
                        setClickListenerWithDefaults {
                            // State changes first, so the list rebinds and the callback reads the
                            // new selection.
                            item.isSelected = !item.isSelected
                            notifyDataSetChanged()
                            onCheckListener()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            PetSelectHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pet_select, parent, false))
        } else {
            PetSelectFooterHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pet_select_footer, parent, false))
        }
    }

    // Empty when nothing is selected.
    fun getSelectedPets(): List<PetInfo> {
        return mItemData.filter { it.isSelected }
                .map { it.petInfo }
    }
}

/*
 * Displays a list of pets in a RecyclerView, and callers supply the data through
 * ListAdapter.submitList. DIFF_CALLBACK matches rows by petId and then compares whole items to
 * decide whether a row needs rebinding. Each bound row loads the avatar with a fallback drawable
 * and fills in the nickname, an age/breed line, an update-count badge and a gender icon. A tap on
 * a row passes that row's PetInfo to the constructor callback.
 */
package app.dorlevik.petlist

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.log.ImageLoader
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.PetInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import kotlinx.android.synthetic.main.item_following_pet.view.*

class FollowingPetAdapter(
    private val imageLoader: ImageLoader,
    private val itemClickCallback: (PetInfo) -> Unit
) : ListAdapter<PetInfo, FollowingPetAdapter.FollowingPetViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * The same petId means the same row, which lets DiffUtil animate moves. Equality of the
         * whole item decides whether that row is rebound.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PetInfo>() {
            override fun areItemsTheSame(oldItem: PetInfo, newItem: PetInfo): Boolean {
                return oldItem.petId == newItem.petId
            }

            override fun areContentsTheSame(oldItem: PetInfo, newItem: PetInfo): Boolean {
                return oldItem == newItem
            }
        }
    }

    inner class FollowingPetViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: FollowingPetViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            val itemView = holder.itemView
            // A null avatar is passed as an empty URL, and the fallback drawable is supplied for
            // that case.
            imageLoader.loadUrl(item.avatar ?: "", itemView.findViewById<QMUIRadiusImageView>(R.id.avatar), R.drawable.ic_comm_none_avatar)
            itemView.nickname.text = item.nickname
            // TextUtils.isEmpty is true for both null and "", and in either case only the age is
            // shown. For example, age "2y" with breed "Ragdoll" gives "2y·Ragdoll".
            itemView.info.text = if (TextUtils.isEmpty(item.breed)) item.age else "${item.age}·${item.breed}"
            // The badge is hidden when the count is zero or less, but its text is still set.
            itemView.updateNum.showOrHide(item.updateCount > 0)
            itemView.updateNum.text = item.updateCount.toString()
            // A gender of 0 hides the icon, 1 shows the female icon and 2 shows the male icon. Any
            // other value leaves the icon's visibility and image as the recycled row last had
            // them.
            when (item.gender) {
                0 -> {
                    itemView.gender.gone()
                }
                1 -> {
                    itemView.gender.visible()
                    itemView.gender.setImageResource(R.drawable.ic_female)
                }
                2 -> {
                    itemView.gender.visible()
                    itemView.gender.setImageResource(R.drawable.ic_male)
                }
            }
            // The listener is set again on every bind so that it captures this row's current item,
            // not the item a recycled view showed before.
            holder.itemView.setClickListenerWithDefaults {
                itemClickCallback.invoke(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowingPetViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_following_pet, parent, false)
        return FollowingPetViewHolder(view)
    }
}

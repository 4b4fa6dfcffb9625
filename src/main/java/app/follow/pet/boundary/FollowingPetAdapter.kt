/*
 * Paged RecyclerView adapter that shows a spacer at row 0, then one row per followed pet, then a
 * footer row while expanded. Adapter positions sit one above paged-list indices, so binding reads
 * the pet at position minus one. Each registered data observer is passed to ObserverWrappers
 * together with an OffsetDataObserver built from it. Unregistering hands RecyclerView whatever
 * unwrap returns, so both calls must go through the same ObserverWrappers instance.
 */
package app.follow.pet.boundary

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ObserverWrappers
import app.dialog.OffsetDataObserver
import app.log.ImageLoader
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.FollowPetInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class FollowingPetAdapter(
    private val imageLoader: ImageLoader,
    expanded: Boolean,
    private val itemClickCallback: (FollowPetInfo) -> Unit,
    private val showUpdateCount: Boolean
) : PagedListAdapter<FollowPetInfo, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Changing expanded adds or removes the footer row, so the setter rebinds everything.
     * Assigning the current value does nothing.
     */
    var expanded: Boolean = expanded
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * Row count is the paged-list size plus the spacer, plus the footer when expanded: 5 pets give
     * 6 rows, or 7 with the footer.
     */
    override fun getItemCount(): Int {
        return if (expanded) {
            super.getItemCount() + 2
        }
        else {
            super.getItemCount() + 1
        }
    }

    // Position 0 is a spacer; when expanded, the footer follows the last pet.
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return SPACER_ITEM_VIEW_TYPE
        }
        // With 5 pets and expanded, itemCount is 7, so position 6 is the footer and positions 1 to
        // 5 are pets.
        if (expanded && position == itemCount - 1) {
            return FOOTER_ITEM_VIEW_TYPE
        }
        return SHOPPING_PET_ITEM_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PetViewHolder) {
            // Position 1 maps to pet index 0. A null pet, whether past the loaded size or a paging
            // placeholder, leaves the holder unbound.
            getPet(position - 1)?.apply {
                imageLoader.loadUrl(avatar ?: "", holder.avatarView, R.drawable.ic_comm_none_avatar)
                holder.nicknameView.text = name
                // A null or empty cate shows the age alone; otherwise age and cate are joined with
                // a middle dot.
                holder.infoView.text = if (TextUtils.isEmpty(cate)) age else "$age·$cate"
                // The update badge is shown only when showUpdateCount is false and updateMomentNum
                // is at least 1.
                if (!showUpdateCount) {
                    holder.updateNumView.showOrHide(updateMomentNum > 0)
                    holder.updateNumView.text =  updateMomentNum.toString()
                } else {
                    holder.updateNumView.gone()
                }
                // Gender 0 hides the icon, 1 shows the female icon and 2 the male icon. Any other
                // value leaves the icon as the recycled view last had it.
                if (gender == 0) {
                    holder.genderView.gone()
                }
                else if (gender == 1){
                    holder.genderView.visible()
                    holder.genderView.setImageResource(R.drawable.ic_female)
                }
                else if (gender == 2) {
                    holder.genderView.visible()
                    holder.genderView.setImageResource(R.drawable.ic_male)
                }
                // The listener is set again on every bind, so it captures the pet now bound to
                // this recycled holder.
                holder.itemView.setClickListenerWithDefaults {
                    itemClickCallback(this)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // one dp high spacer
            SPACER_ITEM_VIEW_TYPE -> SpacerViewHolder(View(parent.context).apply {
                // The height is density plus 0.5, truncated, which rounds one dp to whole pixels:
                // density 2.75 gives 3.25, so 3 px.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (parent.context.resources.displayMetrics.density + 0.5f).toInt())
            })
            FOOTER_ITEM_VIEW_TYPE -> {
                ApplyFooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_follow_apply_footer, parent, false))
            }
            else -> PetViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_following_pet, parent, false))
        }
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(wrappedObservers.wrap(observer, OffsetDataObserver(true, observer)))
    }

    /**
     * Holds the pairing between each caller's observer and its wrapper, so unregistering can pass
     * RecyclerView the instance that was registered.
     */
    private val wrappedObservers = ObserverWrappers()

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(wrappedObservers.unwrap(observer))
    }

    /**
     * Returns null for an index at or past the paged-list size rather than reading past the paged
     * list.
     */
    override fun getItem(index: Int) = if (index >= super.getItemCount()) null else super.getItem(index)

    /**
     * Uses the same bound check as getItem; onBindViewHolder calls it with the spacer-adjusted
     * index.
     */
    fun getPet(index: Int) = if (index >= super.getItemCount()) null else super.getItem(index)

    inner class SpacerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class PetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: QMUIRadiusImageView = itemView.findViewById(R.id.avatar)
        val nicknameView: TextView = itemView.findViewById(R.id.nickname)
        val genderView: ImageView = itemView.findViewById(R.id.gender)
        val infoView : TextView = itemView.findViewById(R.id.info)
        val updateNumView: QMUIRoundButton = itemView.findViewById(R.id.updateNum)
    }

    inner class ApplyFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * The three view types only need to be distinct, because getItemViewType and
         * onCreateViewHolder both switch on them.
         */
        private const val FOOTER_ITEM_VIEW_TYPE = 0
        private const val SHOPPING_PET_ITEM_VIEW_TYPE = 1
        private const val SPACER_ITEM_VIEW_TYPE = 2

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FollowPetInfo>() {
            // Rows count as the same pet only when both id and refUserId match, so an equal id
            // with a different refUserId counts as a different row.
            override fun areItemsTheSame(oldItem: FollowPetInfo, newItem: FollowPetInfo): Boolean  = oldItem.id == newItem.id && oldItem.refUserId == newItem.refUserId

            // Uses FollowPetInfo's equals; when it returns false for the same pet, that row is
            // rebound.
            override fun areContentsTheSame(oldItem: FollowPetInfo, newItem: FollowPetInfo): Boolean =  oldItem == newItem
        }
    }
}

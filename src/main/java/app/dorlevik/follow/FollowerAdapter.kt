/*
 * Paged RecyclerView adapter for a pet's followers that can append one footer row after the paged
 * items. Setting hasFooter adds one to the count, and the last slot then gets view type 2 while
 * every other slot gets 1. onCreateViewHolder picks the layout from that type. onBindViewHolder
 * fills only follower rows and forwards row and remove-button taps to the two callbacks. Positions
 * at or past the paged size resolve to null, so the footer slot never reaches the paged list.
 */
package app.dorlevik.follow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.meowcam.R
import com.netease.meowcam.model.PetFollower
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import app.log.ImageLoader
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.showOrHide

class FollowerAdapter(private val imageLoader: ImageLoader,
                      private val showRemove: Boolean,
                      @JvmField val removeCallback: (PetFollower) -> Unit,
                      @JvmField val clickCallback: (PetFollower) -> Unit)
    : PagedListAdapter<PetFollower, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Changing this does not notify the RecyclerView by itself; the caller must refresh the
     * adapter afterwards.
     */
    var hasFooter = false

    companion object {
        /**
         * Identity is followerId and content is full equality, so a changed nickname or pet count
         * for the same follower rebinds that row in place.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PetFollower>() {
            override fun areContentsTheSame(oldItem: PetFollower, newItem: PetFollower): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: PetFollower, newItem: PetFollower): Boolean {
               return oldItem.followerId == newItem.followerId
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: 20 paged items with hasFooter set gives 21 rows, and the footer sits at
        // position 20.
        return if (hasFooter) super.getItemCount() + 1 else super.getItemCount()
    }

    // 2: footer, 1: follower item
    override fun getItemViewType(position: Int): Int {
        return if (hasFooter && position == itemCount - 1) 2 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is FollowerViewHolder) {
            return
        }

        // Items that paging has not loaded yet come back null and leave the row unbound.
        val follower = getFollower(position) ?: return
        imageLoader.loadUrl(follower.avatar, holder.avatarView, R.drawable.ic_comm_none_avatar)

        holder.nicknameView.text = follower.nickname
        holder.petsNumView.text = "猫咪数量：${follower.petsNum}只"

        holder.removeButton.showOrHide(showRemove)
        holder.removeButton.setPressAlphaDefault()
        // Listeners are reset on every bind, so a recycled holder reports the follower it
        // currently shows, not the one it first held.
        holder.removeButton.setClickListenerWithDefaults { removeCallback(follower) }
        holder.itemView.setClickListenerWithDefaults { clickCallback(follower) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 2) {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_pet_follower__footer, parent, false)
            return FooterViewHolder(itemView)
        }

        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pet_follower, parent, false)
        return FollowerViewHolder(itemView)
    }

    override fun getItem(position: Int): PetFollower? {
        // Guards the footer position, which is one past the last index of the paged list.
        return if (position >= super.getItemCount()) null else super.getItem(position)
    }

    fun getFollower(position: Int): PetFollower? {
        return if (position >= super.getItemCount()) null else super.getItem(position)
    }

    inner class FollowerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val adapter = this@FollowerAdapter
        val avatarView = itemView.findViewById<QMUIRadiusImageView>(R.id.avatar)
        val nicknameView = itemView.findViewById<TextView>(R.id.nickname)
        val petsNumView = itemView.findViewById<TextView>(R.id.petsNum)
        val removeButton = itemView.findViewById<QMUIRoundButton>(R.id.remove)
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

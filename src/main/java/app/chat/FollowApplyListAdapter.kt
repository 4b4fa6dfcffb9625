/*
 * Shows follow applications in a RecyclerView where each row is a FollowApplyItemView built in
 * code. ListAdapter diffs the list using the id for identity and full equality for content. On
 * each bind the adapter hands the row the image loader, three callbacks and the item, then hides
 * the divider on the last row. When a row attaches to the window, the attach callback receives
 * that row's item.
 */
package app.chat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.log.ImageLoader
import com.netease.meowcam.model.FollowApply

class FollowApplyListAdapter(
        private val imageLoader: ImageLoader,
        private val onCloseCallback: (FollowApply) -> Unit,
        private val onOperateCallback: (FollowApply) -> Unit,
        private val onClickCallback: (FollowApply) -> Unit,
        private val onAttachToWindowCallback: (FollowApply) -> Unit
) : ListAdapter<FollowApply, FollowApplyListAdapter.FollowApplyViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = FollowApplyDiffCallback()
    }


    override fun onBindViewHolder(holder: FollowApplyViewHolder, position: Int) {
        getItem(position)?.let {
            val itemView = holder.itemView as FollowApplyItemView
            itemView.setCallbacks(imageLoader, onCloseCallback, onOperateCallback, onClickCallback)
            itemView.bind(it)
            // The divider shows on every row except the last. For example, with 3 items, positions
            // 0 and 1 show it and position 2 hides it.
            itemView.setBottomLineVisible(position != itemCount - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowApplyViewHolder {
        val itemView = FollowApplyItemView(parent.context)
        return FollowApplyViewHolder(itemView)
    }

    override fun onViewAttachedToWindow(holder: FollowApplyViewHolder) {
        val position = holder.adapterPosition
        // The position is NO_POSITION while the holder's data waits on a pending layout update.
        // Such holders are skipped, so no callback fires for them.
        if (position == RecyclerView.NO_POSITION) return
        getItem(position)?.let {
            onAttachToWindowCallback.invoke(it)
        }
    }

    inner class FollowApplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class FollowApplyDiffCallback : DiffUtil.ItemCallback<FollowApply>() {
        override fun areItemsTheSame(oldItem: FollowApply, newItem: FollowApply): Boolean {
            // Identity is the id alone, so an entry whose fields change but whose id stays the
            // same is updated in place rather than removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: FollowApply, newItem: FollowApply): Boolean {
            // The content check uses FollowApply equality, so any difference in compared fields
            // causes the row to be rebound.
            return oldItem == newItem
        }
    }
}

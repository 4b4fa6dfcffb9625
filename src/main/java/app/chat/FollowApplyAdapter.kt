/*
 * Shows follow applications from a paged list with a 1dp placeholder row always at adapter
 * position 0 and an optional footer row after the last entry. Each adapter position is therefore
 * one more than its paged-list index, so binding and attach handling subtract one before calling
 * getItem. Item rows receive the image loader and the constructor callbacks on bind, and
 * setFooterVisible changes the row count and notifies the list.
 */
package app.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ObserverWrappers
import app.log.ImageLoader
import app.dialog.OffsetDataObserver
import com.netease.meowcam.R
import com.netease.meowcam.model.FollowApply

class FollowApplyAdapter(
    private val imageLoader: ImageLoader,
    private val onCloseCallback: (FollowApply) -> Unit,
    private val onOperateCallback: (FollowApply) -> Unit,
    private val onClickCallback: (FollowApply) -> Unit,
    private val onAttachToWindowCallback: (FollowApply) -> Unit
) : PagedListAdapter<FollowApply, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * Rows are the same entry when ids match, and unchanged only when the whole FollowApply
         * compares equal, so any field change rebinds the row.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<FollowApply>() {
            override fun areItemsTheSame(oldItem: FollowApply, newItem: FollowApply): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: FollowApply, newItem: FollowApply): Boolean {
                return oldItem == newItem
            }
        }

        private const val TYPE_PLACEHOLDER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 2
    }

    private var hasFooter: Boolean = false

    /**
     * Adds one row for the placeholder and one for the footer: 5 loaded entries give 6 rows, or 7
     * with the footer, where position 6 is the footer.
     */
    override fun getItemCount(): Int = if (hasFooter) super.getItemCount() + 2 else super.getItemCount() + 1

    override fun getItemViewType(position: Int): Int {
        return if (hasFooter) {
            when (position) {
                0 -> TYPE_PLACEHOLDER
                itemCount - 1 -> TYPE_FOOTER
                else -> TYPE_ITEM
            }
        } else {
            when (position) {
                0 -> TYPE_PLACEHOLDER
                else -> TYPE_ITEM
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(position - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_PLACEHOLDER -> PlaceholderViewHolder(
                View(parent.context).apply {
                    // placeholder row, 1dp high
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (parent.context.resources.displayMetrics.density * 1 + 0.5f).toInt()
                    )
                }
            )
            TYPE_FOOTER -> FooterViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_follow_apply_footer, parent, false)
            )
            else -> ItemViewHolder(FollowApplyItemView(parent.context))
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (val wrapper = holder as BaseViewHolder) {
            is ItemViewHolder -> {
                // An unbound holder reports NO_POSITION, and subtracting one from it would give a
                // wrong index, so it is skipped.
                if (wrapper.adapterPosition == RecyclerView.NO_POSITION) return
                // Only item rows report attachment; getItem can return null for an entry not yet
                // loaded, and then no callback runs.
                super.getItem(wrapper.adapterPosition - 1)?.let(onAttachToWindowCallback)
            }
        }
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // super registers whatever observerWrappers.wrap returns for this observer, so
        // unregistration must pass the same original observer through unwrap.
        super.registerAdapterDataObserver(observerWrappers.wrap(observer, OffsetDataObserver(true, observer)))
    }

    private val observerWrappers = ObserverWrappers()

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observerWrappers.unwrap(observer))
    }

    fun setFooterVisible(visible: Boolean) {
        if (visible == hasFooter) {
            return
        }

        if (visible) {
            hasFooter = true
            // With the flag already set, itemCount includes the footer, so itemCount - 1 is its
            // position: 5 entries give 7 rows and an insert at 6.
            notifyItemInserted(itemCount - 1)
        } else {
            hasFooter = false
            // Hiding refreshes the whole list, which also rebinds the last entry so its bottom
            // line gets hidden again.
            notifyDataSetChanged()
        }
    }

    abstract inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(position: Int)
    }

    inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(position: Int) {
            // position here is already the paged-list index; a null entry leaves the view
            // unchanged.
            getItem(position)?.let { item ->
                (itemView as FollowApplyItemView).let {
                    it.setCallbacks(
                        imageLoader,
                        onCloseCallback,
                        onOperateCallback,
                        onClickCallback
                    )
                    it.bind(item)
                    if (hasFooter) {
                        it.setBottomLineVisible(true)
                    } else {
                        // Without a footer itemCount is entries + 1, so itemCount - 2 is the last
                        // index; with 5 entries only index 4 hides its line.
                        it.setBottomLineVisible(position != itemCount - 2)
                    }
                }
            }
        }
    }

    inner class PlaceholderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(position: Int) {}
    }

    inner class FooterViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(position: Int) {}
    }
}

/*
 * Paged RecyclerView adapter that shows emoji templates with a thumbnail, a download-state overlay
 * and a selection mask. Each bind also settles three kinds of deferred selection: a specific
 * pendingEmoji, a pendingPosition, and autoSelectFirst for row 0. When one applies, the bind marks
 * the emoji selected, records selectedEmoji and selectedPosition, fires the item click callback
 * and clears that request. The selection fields are also read and written from outside through the
 * accessor pairs. clearSelectionMask undoes the mask on the current selection, directly on a
 * visible row when it can.
 */
package app.emoji.produce

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.log.ImageLoader
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.Emoji
import kotlinx.android.synthetic.main.item_emoji_template.view.*

class EmojiListAdapter(
        private val imageLoader: ImageLoader,
        private val mOnFirstEmojiLoaded: () -> Unit,
        private val mOnItemClickListener: (Emoji) -> Unit,
        private val mOnItemDownloadListener: (Int, Emoji, Boolean, Boolean) -> Unit,
        private var pendingPosition: Int
) : PagedListAdapter<Emoji, EmojiListAdapter.EmojiViewHolder>(DIFF_CALLBACK) {

    // -1 means no row has been selected yet.
    private var selectedPosition = -1
    private var selectedEmoji: Emoji? = null
    private var recyclerView: RecyclerView? = null

    // Request to select row 0 once it binds with cacheState 1.
    private var autoSelectFirst: Boolean = false
    // Request to select whichever bound item equals this emoji; cleared once it is applied.
    private var pendingEmoji: Emoji? = null
    // Holds the view most recently bound at position 0.
    private var firstItemView: View? = null

    // The click, download and selection steps (EmojiItemClickListener, EmojiDownloadListener,
    // EmojiSelectListenerImpl) reach the adapter's state through these (EmojiListAccess.kt).
    fun onItemDownload(position: Int, emoji: Emoji, select: Boolean, effect: Boolean) =
            mOnItemDownloadListener(position, emoji, select, effect)
    fun onItemClick(emoji: Emoji) = mOnItemClickListener(emoji)
    fun getSelectedPositionValue() = selectedPosition
    fun setSelectedPositionValue(position: Int) {
        selectedPosition = position
    }
    fun getSelectedEmojiValue() = selectedEmoji
    fun setSelectedEmojiValue(emoji: Emoji?) {
        selectedEmoji = emoji
    }
    fun getAutoSelectFirstValue() = autoSelectFirst
    fun setAutoSelectFirstValue(auto: Boolean) {
        autoSelectFirst = auto
    }
    fun getPendingEmojiValue() = pendingEmoji
    fun setPendingEmojiValue(emoji: Emoji?) {
        pendingEmoji = emoji
    }
    fun getPendingPositionValue() = pendingPosition
    fun setPendingPositionValue(position: Int) {
        pendingPosition = position
    }

    // Kept so clearSelectionMask can search the currently attached child views.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    // Clears the isSelected flag on the selected emoji and hides its mask. Only the selected row's
    // own view is touched when it is on screen; otherwise the row is rebound. Does nothing when
    // selectedEmoji is null, and leaves selectedEmoji and selectedPosition unchanged.
    fun clearSelectionMask() {
        val recyclerView: RecyclerView? = this.recyclerView
        if (selectedEmoji != null) {
            selectedEmoji!!.isSelected = false
            var found = false
            if (recyclerView != null) {
                for (i in 0 until recyclerView.childCount) {
                    val child = recyclerView.getChildAt(i)
                    // Children are matched by adapter position, because the child index is not the
                    // same as the adapter position.
                    if (recyclerView.getChildAdapterPosition(child) == selectedPosition) {
                        val holder: RecyclerView.ViewHolder? =
                                recyclerView.getChildViewHolder(child)
                        (holder as EmojiViewHolder).itemView.mask.gone()
                        found = true
                        break
                    }
                }
            }
            // Covers a row that is scrolled off screen or no attached RecyclerView: rebinding at
            // selectedPosition redraws it from the now-false isSelected flag.
            if (!found) {
                notifyItemChanged(selectedPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_emoji_template, parent, false)
        return EmojiViewHolder(view)
    }

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        // getItem returns null for rows whose page is not loaded yet, and such rows are left
        // unbound.
        getItem(position)?.let { emoji ->
            if (position == 0) {
                firstItemView = holder.itemView
            }

            imageLoader.loadUrl(emoji.thumb, holder.itemView.thumb)

            // 0: not downloaded, 2: downloading, otherwise available
            when (emoji.cacheState) {
                0 -> {
                    holder.itemView.downloadBg.visible()
                    holder.itemView.download.visible()
                    holder.itemView.downloadProgress.gone()
                }
                2 -> {
                    holder.itemView.downloadBg.visible()
                    holder.itemView.download.gone()
                    holder.itemView.downloadProgress.visible()
                }
                else -> {
                    holder.itemView.downloadBg.gone()
                    holder.itemView.download.gone()
                    holder.itemView.downloadProgress.gone()
                }
            }

            // The mask shows if the emoji's own flag is set, or if its id matches selectedEmoji.
            // The id check covers a new item instance for the same emoji whose isSelected flag is
            // false.
            if (emoji.isSelected) {
                holder.itemView.mask.visible()
            } else {
                holder.itemView.mask.gone()
            }

            if (emoji.id == selectedEmoji?.id) {
                holder.itemView.mask.visible()
            }

            // Compared with ==, so an equal but distinct instance also triggers the selection.
            if (pendingEmoji == emoji) {
                holder.itemView.mask.visible()

                emoji.isSelected = true
                selectedEmoji = emoji
                selectedPosition = position
                mOnItemClickListener(emoji)

                pendingEmoji = null
            }

            // Applied only once the item is ready (cacheState 1). For example, with
            // pendingPosition 3 and row 3 bound at cacheState 0 or 2, nothing happens and
            // pendingPosition stays 3. A later rebind of row 3 at cacheState 1 selects it and
            // resets pendingPosition to -1.
            if (pendingPosition == position) {
                if (emoji.cacheState == 1) {
                    mOnFirstEmojiLoaded()
                    holder.itemView.mask.visible()
                    emoji.isSelected = true
                    selectedEmoji = emoji
                    selectedPosition = position
                    mOnItemClickListener(emoji)

                    pendingPosition = -1
                }
            }

            // Same retry rule as pendingPosition: autoSelectFirst stays true until row 0 is bound
            // with cacheState 1.
            if (autoSelectFirst && position == 0) {
                if (emoji.cacheState == 1) {
                    mOnFirstEmojiLoaded()
                    holder.itemView.mask.visible()
                    emoji.isSelected = true
                    selectedEmoji = emoji
                    selectedPosition = position
                    mOnItemClickListener(emoji)

                    autoSelectFirst = false
                }
            }

            // A fresh listener is attached on every bind so it captures this bind's emoji, holder
            // and position.
            holder.itemView.setClickListenerWithDefaults(
                    EmojiItemClickListener(
                            holder.itemView,
                            emoji,
                            holder,
                            position
                    )
            )
        }
    }

    // parent gives code that holds only the view holder a way back to its adapter.
    inner class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parent: EmojiListAdapter
            get() = this@EmojiListAdapter
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Emoji> =
                object : DiffUtil.ItemCallback<Emoji>() {
                    override fun areItemsTheSame(oldItem: Emoji, newItem: Emoji): Boolean {
                        // Items count as the same by id, so an updated copy of an emoji animates
                        // as a change rather than a remove and insert.
                        return oldItem.id == newItem.id
                    }

                    @SuppressLint("DiffUtilEquals")
                    override fun areContentsTheSame(oldItem: Emoji, newItem: Emoji): Boolean {
                        // Contents are compared with equals, so any field change counts as a
                        // content change.
                        return oldItem == newItem
                    }
                }
    }
}

/*
 * Shows a row of tags: ordinary tags use one layout, and one trailing entry of type 1 uses
 * another. setTags fills the list, and clicking an unselected entry makes it the only selected one
 * before calling the callback for its type. notifyCustomizeEnabled reaches the type-1 row only
 * through a listener captured when that row is bound, so it does nothing until then. Selection
 * lives in the TagData items, and each change redraws the whole list.
 */
package app.emoji.produce

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.model.EmojiTag

internal class EmojiTagAdapter(
    private val mOnItemClickListener: (Int, EmojiTag) -> Unit,
    private val onCustomizeItemClickListener: (Int, EmojiTag) -> Unit
) : RecyclerView.Adapter<EmojiTagAdapter.TagViewHolder>() {

    inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val items = mutableListOf<TagData>()
    /**
     * Holds a closure over the type-1 row's itemView; it stays null until that row is bound and is
     * replaced on every rebind.
     */
    private var customizeEnabledListener: ((Boolean) -> Unit)? = null

    /**
     * Only types 0 and 1 are produced by setTags, and type 1 picks the customize layout.
     */
    override fun getItemViewType(position: Int) = items[position].tagType

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = when (viewType) {
            1 -> LayoutInflater.from(parent.context).inflate(R.layout.item_emoji_customize_tags, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.item_emoji_tags, parent, false)
        }
        return TagViewHolder(view)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val itemView = holder.itemView
        val data = items[position]

        itemView.findViewById<TextView>(ViewIds.tagName).text = data.tag.name

        itemView.findViewById<TextView>(ViewIds.tagName).isSelected = data.selected

        when (data.tagType) {
            1 -> {
                customizeEnabledListener = {
                    itemView.isEnabled = it
                }
            }
        }

        itemView.setClickListenerWithDefaults {
            when (data.tagType) {
                1 -> {
                    // The customize entry also requires the view to be enabled, so clicks are
                    // ignored after notifyCustomizeEnabled(false).
                    if (!data.selected && itemView.isEnabled) {
                        selectTag(position)
                        onCustomizeItemClickListener.invoke(position, data.tag)
                    }
                }
                else -> {
                    if (!data.selected) {
                        selectTag(position)
                        mOnItemClickListener.invoke(position, data.tag)
                    }
                }
            }
        }
    }

    /**
     * The tags from the server, then the "自定义" entry (type 1) last.
     */
    fun setTags(tags: List<EmojiTag>, customize: EmojiTag) {
        items.clear()
        tags.forEach { items.add(TagData(it, false, 0)) }
        // With three server tags, indices 0 to 2 get type 0 and the customize entry sits at index
        // 3 with type 1.
        items.add(TagData(customize, false, 1))
        notifyDataSetChanged()
    }

    /** PageChangeListener's name for [selectTag]. */
    fun selectPosition(position: Int) = selectTag(position)

    fun notifyCustomizeEnabled(boolean: Boolean) {
        customizeEnabledListener?.invoke(boolean)
    }

    /**
     * With four items, selectTag(2) leaves only index 2 selected, and a position outside the list
     * clears every selection.
     */
    fun selectTag(position: Int) {
        items.forEachIndexed { index, tagData ->
            tagData.selected = index == position
        }
        notifyDataSetChanged()
    }

    data class TagData(
        val tag: EmojiTag,
        var selected: Boolean,
        val tagType: Int
    )
}

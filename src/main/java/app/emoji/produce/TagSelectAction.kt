/*
 * Handles a click on a tag. It routes the tag to the plain or customize listener based on tagType,
 * then marks only this item as selected and calls b on the adapter's notifier.
 */
package app.emoji.produce

import android.view.View

private class TagSelectAction(
    private val item: EmojiTagAdapter.TagData,
    private val holder: EmojiTagAdapter.TagViewHolder,
    private val position: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val adapter = holder.adapter
        // A tagType other than 0 or 1 reaches neither listener but still changes the selection.
        when (item.tagType) {
            0 -> adapter.itemClickListener.onItemClick(position, item.tag)
            1 -> adapter.customizeItemClickListener.onItemClick(position, item.tag)
        }

        // Selection uses equality, so any item equal to this one is also marked selected.
        adapter.items.forEach { it.selected = it == item }
        adapter.notifier.b()
    }
}

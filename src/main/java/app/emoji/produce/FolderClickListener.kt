/*
 * Handles a folder tap by selecting exactly the folders whose path equals the tapped one,
 * reporting the tap, then refreshing all rows, since the previously selected row could be
 * anywhere.
 */
package app.emoji.produce

import android.view.View
import com.netease.meowcam.ui.emoji.EmojiProduceActivity.FolderItem

internal class FolderClickListener(
    private val item: FolderItem,
    private val holder: FolderAdapter.FolderViewHolder,
    private val position: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.adapter.folders.forEach { f ->
            f.selected = f.path == item.path
        }
        holder.adapter.onItemClickListener(item)
        holder.adapter.notifyDataSetChanged()
    }

}

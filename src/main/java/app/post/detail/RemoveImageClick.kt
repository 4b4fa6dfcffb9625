/*
 * Click handler that removes the clicked media item and tells the adapter what changed.
 */
package app.post.detail

import android.view.View

class RemoveImageClick(
    private val owner: PostMediaAdapter, 
    private val item: PostMediaAdapter.MediaViewHolder
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val size = owner.items.size
        val position = item.adapterPosition
        owner.items.removeAt(position)
        // With nine items before removal, the whole list is redrawn. Otherwise the removed row is
        // dropped and every row from that position to the end is rebound.
        if (size == 9) {
            owner.notifyDataSetChanged()
        } else {
            owner.notifyItemRemoved(position)
            owner.notifyItemRangeChanged(position, owner.itemCount - position, null)
        }
    }
}

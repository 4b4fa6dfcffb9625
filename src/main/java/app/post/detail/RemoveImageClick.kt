package app.post.detail

import android.view.View

class RemoveImageClick(
    private val owner: PostMediaAdapter, 
    private val item: MediaViewHolder
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val size = owner.items.size
        owner.items.removeAt(item.e())
        // Size is read before removal. When 9 items were held, the whole list refreshes. Otherwise
        // only the removed position onward updates.
        if (size == 9) {
            owner.notifyDataSetChanged()
        } else {
            owner.removeItemAt(item.e())
            owner.notifyItemRangeChanged(item.e(), owner.itemCount - item.e(), null)
        }
    }
}

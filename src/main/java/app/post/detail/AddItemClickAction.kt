/*
 * Forwards a click on the add cell to its holder's adapter, which runs onAddItemClick.
 */
package app.post.detail

import android.view.View

class AddItemClickAction(
    private val holder: PostMediaAdapter.AddViewHolder
): (View) -> Unit {
    override fun invoke(view: View) {
        holder.adapter.onAddItemClick()
    }
}

/*
 * Click handler that ignores the tapped view and passes the bound user's id to the adapter's
 * item-click callback.
 */
package app.cat.follow

import android.view.View
import com.netease.meowcam.model.User
import app.cat.follow.ShowCatAdapter.CatViewHolder

class ItemClickAction(private val owner: CatViewHolder,private val user:User, position: Int): (View) -> Unit
{
    override fun invoke(it: View)
    {
        owner.adapter.onItemClickCallback.invoke(user.userId)
    }
}

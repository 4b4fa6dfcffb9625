/*
 * Shows a paged list of users, each with avatar, nickname, cat count and an optional action
 * button, below a fixed 4dp grey strip at adapter position 0. Because the strip takes the first
 * slot, the item count is the paged count plus one, and binding subtracts one before reading the
 * paged list. Each data observer is registered through an OffsetDataObserver wrapper kept in
 * ObserverWrappers, so the same wrapper can be found again on unregister. Clicks are not handled
 * here but passed out through the constructor callbacks, with mode choosing between follow
 * toggling and removal.
 */
package app.cat.follow

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ObserverWrappers
import com.netease.meowcam.R
import com.netease.meowcam.model.User
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import app.dialog.OffsetDataObserver
import app.log.ImageLoader
import app.util.common.*
import kotlinx.android.synthetic.main.item_show_cat_follow.view.*

//展示主人的猫咪
class ShowCatAdapter(
    private val imageLoader: ImageLoader,
    private val isSelf: Boolean,
    private val mode: Int, // 0：关注/取消关注，1：移除
    val onItemClickCallback: (String) -> Unit,
    private val onFollowClickCallback: (User, Boolean) -> Unit,
    private val onRemoveClickCallback: (User) -> Unit
) : PagedListAdapter<User, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = DiffCallback()
    }

    // The wrapper built here is stored so unregisterAdapterDataObserver can hand super the same
    // object that was registered.
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(wrappedObservers.wrap(observer, OffsetDataObserver(true, observer)))
    }

    private val wrappedObservers = ObserverWrappers()

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(wrappedObservers.unwrap(observer))
    }

    // One extra slot for the strip: with 3 loaded users this returns 4.
    override fun getItemCount() = super.getItemCount() + 1

    // Type 0 is the strip at position 0; type 1 is every user row.
    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The strip is a plain View sized in code, so it needs no layout file and is never
            // bound.
            0 -> FooterViewHolder(View(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    4.dpToPx(this.context)
                )
                setBackgroundColor(parent.context.getColor(R.color.color_f5f7fa))
            })
            else -> CatViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_show_cat_follow, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CatViewHolder) {
            // Index into the paged list: adapter position 3 reads user 2.
            val sp = position - 1
            // getItem can return null for a placeholder that is not loaded yet, and then the row
            // keeps whatever it showed before.
            getItem(sp)?.let { user ->
                holder.itemView.apply {
                    avatar.run {
                        imageLoader.loadImage(user.avatar ?: "", this, R.drawable.ic_comm_none_avatar)
                    }
                    userName.text = user.nickname

                    // A count of 0 shows the string resource, and any other count is written into
                    // the label.
                    catNum.text = if (user.petsNum == 0) context.resources.getString(R.string.no_dorlevik)
                    else "猫咪数量：${user.petsNum}只"


                    if (isSelf) {
                        operation.gone()
                    } else {
                        operation.visible()
                        // The button background must be a QMUIRoundButtonDrawable, or each cast
                        // below throws.
                        when (mode) {
                            // isFollowed 0 shows the follow action and passes true. Any other
                            // value shows the followed state and passes false.
                            0 -> {
                                //是否关注
                                if (user.isFollowed == 0) {
                                    //去关注
                                    operation.text = context.resources.getString(R.string.follow)
                                    (operation.background as QMUIRoundButtonDrawable).setColor(Color.parseColor("#FFCA00"))

                                    operation.setOnClickClear {
                                        //去关注
                                        onFollowClickCallback(user, true)
                                    }
                                } else {
                                    //取消关注
                                    operation.text = context.resources.getString(R.string.followed)
                                    (operation.background as QMUIRoundButtonDrawable).setColor(Color.parseColor("#F1F2F3"))
                                    operation.setOnClickClear {
                                        //去取消关注
                                        onFollowClickCallback(user, false)
                                    }
                                }
                            }

                            // Remove mode always uses the grey background and hands the user to
                            // the remove callback.
                            1 -> {
                                operation.text = context.resources.getString(R.string.remove)
                                (operation.background as QMUIRoundButtonDrawable).setColor(Color.parseColor("#F1F2F3"))
                                operation.setOnClickClear {
                                    //去移除
                                    onRemoveClickCallback(user)
                                }
                            }

                            else -> operation.gone()
                        }
                    }

                    // The whole row opens the user's page. It passes an empty id when id is null.
                    setOnClickClear {
                        //跳主页
                        onItemClickCallback(user.id ?: "")

                    }

                    // itemCount includes the strip, so the last user index is itemCount - 2. With
                    // 3 users, the separator shows for indexes 0 and 1 and is hidden under index
                    // 2.
                    line.showOrHide(sp < itemCount - 2)
                }
            }
        }
    }

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class CatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Gives holder code a reference to the adapter that created it.
         */
        val adapter = this@ShowCatAdapter
    }

    // Rows count as the same item only when refUserId, id and page all match. Contents are
    // compared with User equality.
    class DiffCallback : DiffUtil.ItemCallback<User>() {
        override fun areItemsTheSame(oldItem: User, newItem: User): Boolean {
            return oldItem.refUserId == newItem.refUserId && oldItem.id == newItem.id && oldItem.page == newItem.page
        }

        override fun areContentsTheSame(oldItem: User, newItem: User): Boolean {
            return oldItem == newItem
        }

    }
}

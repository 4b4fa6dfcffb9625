/*
 * Handles a tap on a photo in the emoji photo grid. It reports the event, and if the photo was not
 * already selected, it clears the previous photo's mask and makes this photo the adapter's single
 * selection. Tapping the photo that is already selected only reports the event.
 */
package app.emoji.produce

import android.view.View
import android.widget.FrameLayout
import app.init.ViewIds
import app.log.Logger
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import com.umeng.analytics.MobclickAgent

internal class PhotoChooseClickListener(
        private val v: View,
        private val photo: EmojiProduceActivity.PhotoItem,
        private val adapter: EmojiPhotoViewHolder,
        private val position: Int
) : (View) -> Unit {
    override fun invoke(p1: View) {
        Logger.log("[report event] eventId emoji_photo_choose params null")
        MobclickAgent.onEvent(v.context, "emoji_photo_choose")
        //只能被这张图点击（原本未被选中）
        if (!photo.selected) {
            // The old selection's mask is hidden on its on-screen view if one is bound. Otherwise
            // the adapter refreshes that index so the item is bound again.
            if (adapter.adapter.getSelectedPhoto() != null) {
                adapter.adapter.getSelectedPhoto()!!.selected = false
                var findItem = false
                val container = adapter.adapter.getRecyclerView()
                if (container != null) {
                    for (i in 0 until container.childCount) {
                        val itemView = container.getChildAt(i)
                        // This local value shadows the constructor's position, which is the index
                        // saved for the new selection below.
                        val position = container.getChildAdapterPosition(itemView)
                        if (position == adapter.adapter.getSelectedItemIndex()) {
                            val holder =
                                    container.findContainingViewHolder(itemView) as EmojiPhotoViewHolder
                            holder.itemView.findViewById<FrameLayout>(ViewIds.mask).visibility = View.GONE
                            findItem = true
                            break
                        }
                    }
                }
                if (!findItem) {
                    val idx = adapter.adapter.getSelectedItemIndex()
                    adapter.adapter.refreshItem(idx)
                }
            }
            // The tapped view shows its mask. The adapter then stores the photo and position
            // before onItemSelected is called.
            v.findViewById<FrameLayout>(ViewIds.mask).visibility = View.VISIBLE
            photo.selected = true
            adapter.adapter.setSelectedPhoto(photo)
            adapter.adapter.setSelectedItemIndex(position)
            adapter.adapter.onItemSelected(photo)
        }
    }
}

/*
 * Handles a tap on one emoji row: it drops any automatic or pending selection and reports an
 * analytics event. It then starts a download or selects the emoji, depending on cacheState.
 */
package app.emoji.produce

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.log.Logger
import com.netease.meowcam.model.Emoji
import com.umeng.analytics.MobclickAgent

class EmojiItemClickListener(
    private val view: View,
    private val emoji: Emoji,
    private val adapter: EmojiListAdapter.EmojiViewHolder,
    private val position: Int
) : (View) -> Unit {
    override fun invoke(v: View) {
        // A manual tap replaces any automatic first-item choice or pending position.
        adapter.parent.autoSelectFirst = false
        adapter.parent.pendingPosition = RecyclerView.NO_POSITION
        val context = view.context
        Logger.logInfo("[report event] eventId emoji_template_click params null")
        MobclickAgent.onEvent(context, "emoji_template_click")
        when (emoji.cacheState) {
            //未下载
            0 -> adapter.parent.onItemDownload(
                position,
                emoji,
                true,
                true
            )
            // State 2 also downloads, but passes false for both flags that state 0 passes as true.
            2 -> adapter.parent.onItemDownload(position, emoji, false, false)
            //已下载
            else -> {
                // A selected emoji goes straight to onItemClick; otherwise the old selection is
                // cleared before this row's mask is shown and recorded.
                if (emoji.selected) {
                    adapter.parent.onItemClick(emoji)
                } else {
                    adapter.parent.clearSelectionMask()
                    view.findViewById<FrameLayout>(ViewIds.mask).visibility = View.VISIBLE
                    emoji.selected = true
                    adapter.parent.selectedEmoji = emoji
                    adapter.parent.selectedPosition = position
                    adapter.parent.onItemClick(emoji)
                }
            }
        }
    }
}

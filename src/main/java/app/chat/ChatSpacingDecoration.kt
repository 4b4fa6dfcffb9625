/*
 * Adds vertical space around each chat list item: every item gets a bottom offset, and only the
 * item at adapter position 0 also gets the same top offset, so the gap between two items is one
 * offset, not two.
 */
package app.chat

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.common.getDimensionPx
import com.netease.meowcam.ui.im.ChatActivity

class ChatSpacingDecoration constructor(val activity: ChatActivity) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        outRect.bottom = activity.getDimensionPx(17)
        outRect.top = if (pos == 0) activity.getDimensionPx(17) else 0

    }
}

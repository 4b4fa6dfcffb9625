/*
 * Item decoration for the topic post list that adds a 1dp top gap above image and video rows and
 * draws a light gray line, inset 20dp on each side, along the top edge of rows. The first two
 * adapter positions never get a gap or a line, and footer and empty rows are skipped when drawing.
 */
package app.topic.ui

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.feed.post.PostDetailAdapter

internal class PostDividerDecoration(private val context: TopicPostFragment) : RecyclerView.ItemDecoration() {
    private val paint = Paint()

    init {
        paint.color = Color.parseColor("#FFF5F5F5")
        val activity = context.requireActivity()
        paint.strokeWidth = (1 * QMUIDisplayHelper.dp2px(activity, 1)).toFloat()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view)
        val pos = parent.getChildAdapterPosition(view)
        // Positions 0 and 1 get no offset, matching the rows onDraw skips.
        if (pos == 0 || pos == 1) {
            return
        }
        if (holder is PostDetailAdapter.ImageViewHolder
            || holder is PostDetailAdapter.VideoSquareViewHolder
            || holder is PostDetailAdapter.VideoRectViewHolder
        ) {
            outRect.top = QMUIDisplayHelper.dp2px(context.requireActivity(), 1)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.getChildCount()
        val padding = QMUIDisplayHelper.dp2px(context.requireActivity(), 20)
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) as View
            val position = parent.getChildAdapterPosition(child)
            val holder = parent.getChildViewHolder(child)
            if (position == 0 || position == 1) {
                continue
            }
            if (holder is PostDetailAdapter.FooterViewHolder || holder is PostDetailAdapter.EmptyViewHolder) {
                continue
            }
            // The line is drawn at the child's top, so for media rows it falls inside the 1dp gap
            // made by getItemOffsets.
            c.drawLine(padding.toFloat(), child.top.toFloat(), (child.right - padding).toFloat(), child.top.toFloat(), paint)
        }
    }
}

/*
 * Draws thin grey dividers between rows of the discussion list, skipping the first two adapter
 * positions and the last item. getItemOffsets reserves half a dp above each qualifying row, and
 * onDraw draws a line across that gap, inset 20dp on each side, so both methods must keep the same
 * position rule.
 */
package app.topic.detail

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class DividerDecoration(private val fragment: DiscussionFragment) : RecyclerView.ItemDecoration() {
    private val dividerPaint = Paint().apply {
        color = android.graphics.Color.parseColor("#FFF5F5F5")
        // Half of 1dp in pixels, so 1.5px at density 3; activity!! requires the fragment to be
        // attached when this is built.
        strokeWidth = QMUIDisplayHelper.dp2px(fragment.activity!!, 1) / 2f
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) = outRect.run {
        if (parent.getChildAdapterPosition(view) > 1) {
            // With 10 items, positions 2 through 8 get the gap; position 9, the last, does not.
            if (parent.getChildAdapterPosition(view) + 1 != parent.adapter?.itemCount) {
                top = QMUIDisplayHelper.dp2px(fragment.activity!!, 1) / 2
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        val margin = QMUIDisplayHelper.dp2px(fragment.activity!!, 20).toFloat()

        // Only children currently laid out are visited, so lines exist just for rows on screen.
        repeat(childCount) {
            val child = parent.getChildAt(it)
            val pos = parent.getChildAdapterPosition(child)
            if (pos > 1) {
                if (pos + 1 != parent.adapter?.itemCount) {
                    c.drawLine(
                        margin,
                        child.top.toFloat(),
                        child.right - margin,
                        child.top.toFloat(),
                        dividerPaint
                    )
                }
            }
        }
    }
}

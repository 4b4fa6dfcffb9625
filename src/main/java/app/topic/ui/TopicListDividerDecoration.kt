/*
 * Separates rows of the topic list with light-grey lines. getItemOffsets reserves
 * getDimensionPx(1) above every row except adapter position 0, and onDraw draws a line across each
 * such row's top with a stroke of that same width, inset by getDimensionPx(20) from the left and
 * from the row's right edge. Both methods skip the same position, so each line lands in a reserved
 * gap.
 */
package app.topic.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.common.getDimensionPx
import com.netease.meowcam.ui.topic.TopicListActivity

internal class TopicListDividerDecoration(private val activity: TopicListActivity) : RecyclerView.ItemDecoration() {

    private var dividerPaint = Paint().apply {
        color = Color.parseColor("#FFF0F0F0")
        strokeWidth = 1 * activity.getDimensionPx(1).toFloat()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Any position other than 0, including NO_POSITION for a view being removed, gets the top
        // gap.
        when {
            position == 0 -> {
            }
            else -> outRect.top = 1 * activity.getDimensionPx(1)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        val leftOffset = activity.getDimensionPx(20).toFloat()
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            if (position != 0) {
                // The stroke is centred on view.top, so half of its width falls in the reserved
                // gap and half over the row itself.
                c.drawLine(
                        leftOffset,
                        view.top.toFloat(),
                        view.right.toFloat() - leftOffset,
                        view.top.toFloat(),
                        dividerPaint
                )
            }
        }
    }
}

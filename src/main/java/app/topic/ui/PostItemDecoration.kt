/*
 * Separates post rows in the topic square list with a thin light-grey line. getItemOffsets
 * reserves a gap of dp2px(1) above each PostViewHolder row, and onDraw draws the line at the top
 * of those same rows, so the two methods must skip the same positions: 0, 1, and 7 while the
 * fragment's recPostAdapter has a randomTopic. Both read randomTopic on every layout or draw pass,
 * so the skip at position 7 follows it without rebuilding the decoration.
 */
package app.topic.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.feed.post.PostAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper

internal class PostItemDecoration(private val fragment: TopicSquareFragment) : RecyclerView.ItemDecoration() {

    /**
     * The stroke is half of what QMUIDisplayHelper.dp2px returns for 1.
     */
    private var dividerPaint = Paint().apply {
        color = Color.parseColor("#FFF5F5F5")
        strokeWidth = (QMUIDisplayHelper.dp2px(fragment.activity!!, 1) * 1f) / 2
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val viewHolder = parent.getChildViewHolder(view)
        val position = parent.getChildAdapterPosition(view)

        // Branches are tried in order and the first match wins, so an empty branch leaves outRect
        // at zero; for example position 7 gets no gap while randomTopic is set, but with
        // randomTopic null it falls through to the PostViewHolder check.
        when {
            // 高性能随机需要去掉分割线
            position == 0 -> {
            }
            (position == 7) && (fragment.recPostAdapter.randomTopic != null) -> {
            }
            position == 0 -> {
            }
            position == 1 -> {
            }
            (viewHolder is PostAdapter.PostViewHolder)
            -> {
                // 加个 1px 的 margin 不然背景色都是一样的分不开一条条的
                outRect.top = QMUIDisplayHelper.dp2px(fragment.activity!!, 1)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            // Mirrors getItemOffsets. A line is drawn at each qualifying view's top edge, inside
            // the gap, inset by QMUIDisplayHelper.dp2px(context, 20) on both sides.
            if (position != 0 && position != 1) {
                val viewHolder = parent.getChildViewHolder(view)
                if (viewHolder is PostAdapter.PostViewHolder &&
                        !((position == 7 && (fragment.recPostAdapter.randomTopic != null)))) {
                    c.drawLine(
                            QMUIDisplayHelper.dp2px(parent.context, 20).toFloat(),
                            view.top.toFloat(),
                            (view.right - QMUIDisplayHelper.dp2px(parent.context, 20)).toFloat(),
                            view.top.toFloat(),
                            dividerPaint
                    )
                }
            }
        }
    }
}

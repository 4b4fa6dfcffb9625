/*
 * Draws thin light gray dividers above post rows of the topic detail list and reserves a 1dp gap
 * above image and video rows. getItemOffsets and onDraw both skip adapter positions 0 and 1.
 * onDraw also skips footer and empty holders and draws for every other type, while getItemOffsets
 * adds space only for the three image and video holder types. Sizes are converted through the
 * fragment's activity, so the fragment must be attached when the decoration is built and whenever
 * it lays out or draws.
 */
package app.topic.detail

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.feed.post.PostDetailAdapter
import app.util.dp
import app.util.dpf

/**
 * 帖子列表分割线装饰
 */
class TopicDividerDecoration(private val fragment: TopicDetailFragment) : RecyclerView.ItemDecoration() {
    /**
     * 分割线画笔
     */
    private val dividerPaint = Paint().apply {
        color = Color.parseColor("#FFF5F5F5")
        // Line thickness is 1dp in pixels, and the activity is read once, at construction.
        strokeWidth = 1.dpf(fragment.activity!!)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val viewHolder = parent.getChildViewHolder(view)
        val position = parent.getChildAdapterPosition(view)
        when {
            position == 0 -> {
                //前两项不留间距
            }
            position == 1 -> {
            }
            else -> {
                // Only these three holder types get the 1dp top offset; other types at position 2
                // or later keep a zero offset.
                when (viewHolder) {
                    is PostDetailAdapter.ImageViewHolder -> {
                        outRect.top = 1.dp(fragment.activity!!)
                    }
                    is PostDetailAdapter.VideoSquareViewHolder -> {
                        outRect.top = 1.dp(fragment.activity!!)
                    }
                    is PostDetailAdapter.VideoRectViewHolder -> {
                        outRect.top = 1.dp(fragment.activity!!)
                    }
                }
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        // Each line is inset 20dp from the left and from the child's right edge and runs along the
        // child's top edge.
        val padding = 20.dp(fragment.activity!!)
        for (index in 0 until childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            val vh = parent.getChildViewHolder(child)
            when {
                position == 0 -> {
                    //前两项不画分割线
                }
                position == 1 -> {
                }
                vh is PostDetailAdapter.FooterViewHolder -> {
                    //footer
                }
                vh is PostDetailAdapter.EmptyViewHolder -> {
                    //empty
                }
                else -> {
                    //其他item在顶部绘制分割线
                    c.drawLine(padding.toFloat(), child.top.toFloat(), child.right - padding.toFloat(), child.top.toFloat(), dividerPaint)
                }
            }
        }
    }
}

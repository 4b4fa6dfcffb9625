package app.log

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    /**
     * Количество столбцов
     */
    private val spanCount: Int,
    /**
     * Промежуток от края экрана
     */
    private val edgeSpacing: Int,
    /**
     * Промежуток между эдементами
     */
    private val spacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Номер элемента
        val position = parent.getChildAdapterPosition(view)
        // Номер столбца
        val column = position % spanCount

        // Суммарный горизонтальный отступ, приходящийся на один элемент ряда
        val totalWidth =  ((spanCount - 1) * spacing + edgeSpacing * 2)
        // This is each item's share of the horizontal gaps. With spanCount 3, spacing 8 and
        // edgeSpacing 16: (2*8 + 32) / 3 = 16.
        val layoutWidth = totalWidth.toFloat() / spanCount

        // Отступ снизу
        outRect.bottom = spacing

        // Высчитываем отступы слева и справа, столбец за столбцом
        var prevWidthDiminished = 0
        var left = 0
        for (index in 0 until spanCount) {
            // The first column gets the edge gap on its left, and each next left is spacing minus
            // the previous right. In the example above this gives left/right 16/0, 8/8 and 0/16.
            left = if (index == 0) edgeSpacing else spacing - prevWidthDiminished
            prevWidthDiminished = (layoutWidth - left).toInt()
            if (index == column) {
                break
            }

        }

        outRect.left = left
        outRect.right = prevWidthDiminished
    }

}

/*
 * Item decoration that adds 4 dp of space below the adapter's first item only, converting dp with
 * the context of the RecyclerView passed in.
 */
package app.cache.factory

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtils

class FirstItemBottomSpacing(val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.bottom = DensityUtils.dp2px(recyclerView.context, 4)
        }
    }
}

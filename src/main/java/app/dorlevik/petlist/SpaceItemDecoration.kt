/*
 * Adds vertical spacing around each row, 4 above and below, converted through the activity's
 * getDimensionPx. The first row gets 8 on top instead.
 */
package app.dorlevik.petlist

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.common.getDimensionPx
import com.netease.meowcam.ui.dorlevik.manage.CatManageActivity

class SpaceItemDecoration(private val activity: CatManageActivity) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = activity.getDimensionPx(4)
        outRect.bottom = activity.getDimensionPx(4)
        // A view with no adapter position gets -1 here and so keeps the 4 top gap.
        if (position == 0) {
            outRect.top = activity.getDimensionPx(8)
        }
    }
}

/*
 * Shows picked media as grid cells, followed by an add cell while fewer than 9 items are held.
 * setItems replaces the whole list and rebinds every cell. getItemCount and getItemViewType agree
 * that the add cell sits at index items.size. View type -1 maps to the add layout and any other
 * type to the media layout. Click handling goes through action objects, which reach back into this
 * adapter through each holder's adapter property. ItemSpacingDecoration spaces the cells as rows
 * of three.
 */
package app.post.detail

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.log.ImageLoader
import app.util.common.setClickListenerWithDefaults
import com.qmuiteam.qmui.util.QMUIDisplayHelper as DensityUtils
import com.netease.meowcam.R
import com.netease.meowcam.ui.topic.post.PostIssueActivity
import com.netease.meowcam.widget.RoundImageView

class PostMediaAdapter(
    private val imageLoader: ImageLoader,
    val onAddItemClick: () -> Unit,
    val onMediaItemClick: (item: PostIssueActivity.VideoItem, position: Int, itemView: View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One list instance is kept; setItems clears and refills it instead of replacing it.
     */
    val items by lazy { ArrayList<PostIssueActivity.VideoItem>() }

    // The add button is shown as an extra cell until 9 items are picked
    override fun getItemCount(): Int =
        if (items.size < 9) items.size + 1 else items.size

    /**
     * Worked cases: with 0 items the only cell is the add cell. With 3 items, position 3 is the
     * add cell (-1) and positions 0..2 use each item's viewType. At 9 items there is no add cell.
     */
    override fun getItemViewType(position: Int): Int =
        if (items.size == 0
            ||
            ( items.size < 9 && position == items.size )
        ) -1
        else items[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if ( holder is AddViewHolder ) {
            val view = holder.itemView
            view.setClickListenerWithDefaults(action = AddItemClickAction(holder))
        } else if ( holder is MediaViewHolder) {
            val view = holder.itemView
            val item = items[holder.adapterPosition]
            val path = item.path

            imageLoader.loadUrl(
                path,
                view.findViewById<RoundImageView>(ViewIds.media)
            )

            view.findViewById<ImageView>(ViewIds.delete)
                .setClickListenerWithDefaults(action = RemoveImageClick(this, holder))

            view.setClickListenerWithDefaults(
                action = MediaClickHandler(view, item, holder, holder)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only -1 selects the add layout, so an item whose own viewType were -1 would also get it;
        // every other type gets the media layout.
        return when ( viewType ) {
            -1 -> AddViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_issue_add,
                    parent,
                    false
                )
            )
            else -> MediaViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_issue_media,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * The list is not capped at 9; a longer list is shown in full with no add cell.
     */
    fun setItems( items: List<PostIssueActivity.VideoItem> ) {
        this.items.clear()

        this.items.addAll( items )
        notifyDataSetChanged()
    }

    inner class MediaViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * Lets click actions reach the owning adapter from a holder.
         */
        val adapter get() = this@PostMediaAdapter
    }
    inner class AddViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val adapter get() = this@PostMediaAdapter
    }

    /**
     * Adds horizontal gaps inside each row of three, and a top gap from the second row on.
     */
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Column index: position 4 gives 4 % 3 = 1, the middle column, with 2dp on both sides.
            // The outer columns get 2dp only on the side facing the middle. A view with no adapter
            // position (-1) gives -1, matches no branch and keeps its side offsets.
            val position: Int = parent.getChildAdapterPosition(view) % 3

            when (position) {
                0 -> {
                    outRect.left = 0
                    outRect.right = DensityUtils.dp2px(view.context, 2)
                }
                1 -> {
                    outRect.left = DensityUtils.dp2px(view.context, 2)
                    outRect.right = DensityUtils.dp2px(view.context, 2)
                }
                2 -> {
                    outRect.left = DensityUtils.dp2px(view.context, 2)
                    outRect.right = 0
                }
            }
            // Positions 0 to 2 form the first row and get no top gap; later rows get 4dp.
            if (parent.getChildAdapterPosition(view) > 2) outRect.top = DensityUtils.dp2px(view.context, 4)
        }
    }
}

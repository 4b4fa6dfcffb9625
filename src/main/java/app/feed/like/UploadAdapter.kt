/*
 * Lists pending uploads, each showing its date, its description and a nested PhotoAdapter grid of
 * its photos. Tapping the description area passes that UploadMedia to onContentClickListener. The
 * photo grid deletes from upload.paths in place, and its callback checks that list. When the list
 * is empty, the upload is removed from uploadData, and emptyCallback fires once no uploads remain.
 */
package app.feed.like

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.database.model.UploadMedia
import app.init.ViewIds
import app.log.ImageLoader
import app.text.AppHelper
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R

class UploadAdapter(
    private val imageLoader: ImageLoader,
    val uploadData: List<UploadMedia>,
    private val onContentClickListener: (UploadMedia) -> Unit,
    private val emptyCallback: () -> Unit
) :
    RecyclerView.Adapter<UploadAdapter.UploadHolder>() {

    /** The uploads shown (the same list as uploadData). */
    val data: List<UploadMedia> get() = uploadData

    inner class UploadHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun getItemCount(): Int {
        return uploadData.size
    }

    override fun onBindViewHolder(holder: UploadHolder, position: Int) {

        val itemView = holder.itemView
        val upload = uploadData[position]

        val date = itemView.findViewById<TextView>(ViewIds.date)
        date.text = upload.date

        val content = itemView.findViewById<TextView>(ViewIds.content)
        // TextUtils.isEmpty is true for both null and empty text. In either case a dimmed
        // placeholder asking for a photo description is shown instead.
        if (!TextUtils.isEmpty(upload.content)) {
            content.text = upload.content
            content.alpha = 1.0f
        } else {
            content.text = "添加照片描述..."
            content.alpha = 0.3f
        }

        val edit = itemView.findViewById<ConstraintLayout>(ViewIds.editLayout)
        edit.setClickListenerWithDefaults {
            onContentClickListener(upload)
        }


        val photos = itemView.findViewById<RecyclerView>(ViewIds.photoList)
        // A fresh layout manager and adapter are set on every bind, because a recycled holder may
        // now show a different upload.
        photos.layoutManager = GridLayoutManager(itemView.context, 3)
        // This runs after each photo deletion in the nested grid, but it only acts once the upload
        // has no paths left.
        photos.adapter = PhotoAdapter(imageLoader, upload.paths) {
            // Remove the whole upload entry once its last photo is deleted
            if (upload.paths.isEmpty()) {
                (uploadData as ArrayList<UploadMedia>).removeAt(holder.adapterPosition)
                notifyItemRemoved(holder.adapterPosition)
                if (uploadData.isEmpty()) {
                    emptyCallback.invoke()
                }
            }
        }
        // Old decorations are cleared before one is added, so rebinding a recycled row does not
        // stack extra spacing.
        for (index in 0 until photos.itemDecorationCount) {
            photos.removeItemDecorationAt(index)
        }
        photos.addItemDecoration(SpacingItemDecoration())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadHolder {
        val layout = AppHelper.inflateViewWithGroup(parent, "parent", R.layout.item_upload_photo, parent, false)

        return UploadHolder(layout)
    }

    class SpacingItemDecoration() : RecyclerView.ItemDecoration() {
        /**
         * Items in the first grid row get no offset, and every later row gets 4dp above it.
         * Position 3 is the first item of row two, so it gets the 4dp top gap.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.apply {
                val itemPosition: Int = parent.getChildAdapterPosition(view)
                // This must match the span count of 3 given to the GridLayoutManager, or the
                // first-row test would be wrong.
                val mCount = 3
                if (itemPosition > mCount - 1) {
                    top = QMUIDisplayHelper.dp2px(view.context, 4)
                }
            }
        }
    }
}

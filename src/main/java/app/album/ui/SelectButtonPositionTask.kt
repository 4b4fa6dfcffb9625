/*
 * While the adapter's camera-header flag is set, reports the select button's bottom-centre window
 * position to the upload-guide listener. The flag is cleared first, so this happens only once.
 */
package app.album.ui

import android.view.View
import android.widget.ImageView
import app.init.ViewIds

class SelectButtonPositionTask(
    private val view: View,
    private val holder: PhotoAlbumAdapter.PhotoViewHolder,
    position: Int,
) : Runnable {
    override fun run() {
        if (holder.adapter.showCameraHeader) {
            holder.adapter.showCameraHeader = false

            val location = intArrayOf(0, 0)
            view.findViewById<ImageView>(ViewIds.selectBtn).getLocationInWindow(location)
            // With the button at window (100, 200) and measuring 40 by 40, the listener gets (120,
            // 240).
            holder.adapter.onShowUploadGuideListener.invoke(
                location[0] + view.findViewById<ImageView>(ViewIds.selectBtn).measuredWidth / 2,
                location[1] + view.findViewById<ImageView>(ViewIds.selectBtn).measuredHeight
            )
            if (view.findViewById<ImageView>(ViewIds.selectBtn).visibility == View.INVISIBLE) view.findViewById<ImageView>(ViewIds.selectBtn).visibility = View.GONE
        }
    }
}

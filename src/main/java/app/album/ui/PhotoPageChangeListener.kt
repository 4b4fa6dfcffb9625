/*
 * Keeps the preview activity in step with its ViewPager. Scroll state is copied into the activity.
 * When a page is selected, the listener updates the current position and the "n/total" index
 * label, and marks the matching mData item as current. It also scrolls and refreshes the thumbnail
 * list and sets the select toggle.
 */
package app.album.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.preview.photo.PhotoListAdapter
import com.netease.meowcam.R
import com.netease.meowcam.ui.album.PhotoPreviewActivity

internal class PhotoPageChangeListener(
    private val activity: PhotoPreviewActivity,
    private val thumbnailAdapter: PhotoListAdapter
) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
        activity.scrollState = state
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        activity.apply {
            currentPosition = position
            findViewById<TextView>(R.id.index).text =
                StringBuilder()
                    .append(position + 1)
                    .append('/')
                    .append(mData.size).toString()
            // Every flag is cleared before the chosen one is set, so exactly one item ends up
            // current. For example, selecting position 2 of 5 items shows "3/5".
            for (info in mData) {
                info.isCurrent = false
            }
            mData[position].isCurrent = true
            activity.findViewById<RecyclerView>(R.id.photoList).scrollToPosition(position)
            // A full refresh is used because both the old and the new current thumbnails change.
            thumbnailAdapter.notifyDataSetChanged()
            findViewById<ImageView>(R.id.actionRight).isSelected = mData[position].isSelect
        }
    }
}

/*
 * Moves the preview screen to a given photo index. It records the index, shows a one-based counter
 * and jumps the pager there. It then syncs the select icon with that photo's flag.
 */
package app.album.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.init.ViewIds
import com.netease.meowcam.ui.album.PhotoPreviewActivity

class PhotoPreviewPageListener(private val activity: PhotoPreviewActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        activity.currentIndex = index
        // Index 0 with 5 photos shows "1/5".
        activity.findViewById<TextView>(ViewIds.index).text =
            StringBuilder().append(index + 1).append('/')
                .append(activity.photos.size).toString()
        // The activity's page-change listener is detached around the jump, so it is not notified
        // of this programmatic move.
        activity.findViewById<ViewPager>(ViewIds.photoViewPager)
            .removeOnPageChangeListener(
                activity.pageChangeListener
            )
        activity.findViewById<ViewPager>(ViewIds.photoViewPager).setCurrentItem(index, false)
        activity.findViewById<ViewPager>(ViewIds.photoViewPager)
            .addOnPageChangeListener(
                activity.pageChangeListener
            )
        activity.findViewById<ImageView>(ViewIds.actionRight).isSelected =
            activity.photos[index].isSelect
    }
}

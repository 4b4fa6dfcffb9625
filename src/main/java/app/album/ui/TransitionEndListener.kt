/*
 * When the preview's transition ends, this refreshes the photo ViewPager's adapter if the network
 * is available. It then detaches itself from the transition.
 */
package app.album.ui

import android.transition.Transition
import androidx.viewpager.widget.ViewPager
import app.dialog.TransitionListenerBase
import app.util.common.isNetworkAvailable
import com.netease.meowcam.R
import com.netease.meowcam.ui.album.PhotoPreviewActivity

internal class TransitionEndListener(
        private val activity: PhotoPreviewActivity
) : TransitionListenerBase() {
    override fun onTransitionEnd(transition: Transition) {
        if (activity.isNetworkAvailable()) {
            val viewPager = activity.findViewById<ViewPager>(R.id.photoViewPager)
            viewPager.adapter?.notifyDataSetChanged()
        }
        // Removing the listener means later runs of the same transition object do not trigger
        // another refresh.
        transition?.removeListener(this)
    }
}

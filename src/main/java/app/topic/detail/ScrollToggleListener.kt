/*
 * Shows or hides the discussion title as the list scrolls past the fragment's topMargin.
 */
package app.topic.detail

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.netease.meowcam.R

internal class ScrollToggleListener(private val fragment: DiscussionFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val offset = recyclerView.computeVerticalScrollOffset()
        // Checking the current visibility makes animateTitle run once per crossing: with topMargin
        // 300, offsets 280, 310, 340 trigger it only at 310.
        if (offset >= fragment.topMargin && fragment.requireView().findViewById<ImageView>(R.id.titleDiscuss).visibility != View.VISIBLE) {
            fragment.animateTitle(true)
        } else if (offset < fragment.topMargin && fragment.requireView().findViewById<ImageView>(R.id.titleDiscuss).visibility == View.VISIBLE) {
            fragment.animateTitle(false)
        }
    }
}

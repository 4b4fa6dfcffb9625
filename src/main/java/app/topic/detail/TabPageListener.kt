/*
 * Drives the community screen from its ViewPager: page selection is passed to
 * CommunityFragment.selectTab, and drag progress fades the title views. currentPage is set in
 * onPageSelected and picks which view fades in onPageScrolled.
 */
package app.topic.detail

import androidx.viewpager.widget.ViewPager
import app.util.common.getScreenWidth
import app.util.DensityUtils
import kotlinx.android.synthetic.main.fragment_community.*

class TabPageListener(val fragment: CommunityFragment): ViewPager.OnPageChangeListener {
    var currentPage: Int = 0
    override fun onPageScrollStateChanged(state: Int) {
    }

    // Fades over the first and last 24 dp of a drag: if dip2px gives 72 for 24, an offset of 36
    // pixels yields 0.5, so the current view sits at alpha 0.5, and the other view is hidden.
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val offset =    when {
            positionOffset <= 0.5 -> {
                positionOffsetPixels.toFloat() / (DensityUtils.dip2px(fragment.activity!!, 24))
            } else -> {
                // Past the halfway point the distance to the screen width is measured, so the view
                // returns as the drag nears its end.
                val screenWidth = fragment.activity!!.getScreenWidth()
                (screenWidth - positionOffsetPixels).toFloat() / (DensityUtils.dip2px(fragment.activity!!, 24))
            }
        }
        // Clamped so alpha never drops below 0.
        val finalOffset = if (offset > 1) 1f else offset
        if (currentPage == 0) {
            fragment.titleDiscuss?.alpha = 1 - finalOffset
            fragment.issuePost?.alpha = 0f
        } else if (currentPage == 1) {
            fragment.issuePost?.alpha = 1 - finalOffset
            fragment.titleDiscuss?.alpha = 0f
        }

    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        fragment.selectTab(position)
    }

}

/*
 * Forwards each selected ViewPager page index to the detail activity's view model pageIndex, and
 * ignores scroll callbacks.
 */
package app.topic.ui

import androidx.viewpager.widget.ViewPager
import com.netease.meowcam.ui.topic.TopicDetailActivity

class TopicPagerListener(private val activity: TopicDetailActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(position: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        activity.viewModel.pageIndex.value = position
    }
}

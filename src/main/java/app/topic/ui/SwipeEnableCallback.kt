/*
 * Enables or disables swiping on the home pager; if the fragment isn't in a HomeActivity or the
 * pager isn't found, it does nothing.
 */
package app.topic.ui

import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.widget.CustomSwipeViewPager
import app.init.ViewIds

class SwipeEnableCallback(private val fragment: TopicSquareFragment) : (Boolean) -> Unit {
    override fun invoke(enable: Boolean) {
        val homeActivity: HomeActivity? = fragment.getActivity() as? HomeActivity
        homeActivity?.findViewById<CustomSwipeViewPager>(ViewIds.homeViewPager)
            ?.setEnableSwipe(enable)
    }
}

/*
 * Keeps the home pager's header in step with swiping and page selection. While a page scrolls, it
 * fades the upload title by how far its icon sits from the settings icon. It also fades the post
 * and discuss views as the swipe moves away from a settled page. When a page settles, it sets the
 * view model's current tab, and then either refreshes the topic fragment's upload state or reports
 * an analytics event.
 */
package app.dorlevik.home

import android.graphics.Rect
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.init.ViewIds
import app.log.Logger
import app.util.common.getDimensionPx
import app.util.common.getScreenWidth
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.widget.CustomSwipeViewPager
import com.umeng.analytics.MobclickAgent

class HomePageChangeListener(
    private val pager: CustomSwipeViewPager,
    private val activity: HomeActivity
) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val titleIconRect = Rect()
        val settingRect = Rect()
        (pager.findCachedViewById(ViewIds.titleUploadIcon) as ImageView).getGlobalVisibleRect(titleIconRect)
        (activity.getView(ViewIds.setting) as ImageView).getGlobalVisibleRect(settingRect)

        // Let D be getDimensionPx(activity, 24). The alpha is (setting.left + D - icon.right) / D.
        // For example, with D = 60, setting.left = 900 and icon.right = 930, the alpha is 30 / 60
        // = 0.5.
        val curTabScroll = settingRect.left + getDimensionPx(activity, 24) - titleIconRect.right
        val maxTabScroll = getDimensionPx(activity, 24)

        val titleLayout = pager.findCachedViewById(ViewIds.titleUpload) as FrameLayout
        titleLayout.alpha = curTabScroll.toFloat() / maxTabScroll.toFloat()

        // prog is the distance from the nearest settled page in units of D, capped at 1. With D =
        // 60 and a screen width of 1080, an offset of 30 px or 1050 px both give 0.5, so the two
        // views below sit at alpha 0.5.
        var prog = if (positionOffset <= 0.5f) {
            positionOffsetPixels.toFloat() / getDimensionPx(activity, 24)
        } else {
            (getScreenWidth(activity) - positionOffsetPixels).toFloat() / getDimensionPx(activity, 24)
        }
        if (prog > 1.0f) {
            prog = 1.0f
        }
        (activity.getView(ViewIds.issuePost) as LottieAnimationView?)?.setAlpha(1.0f - prog)
        (activity.getView(ViewIds.titleDiscuss) as ImageView?)?.setAlpha(1.0f - prog)
    }

    /**
     * Pages 0, 1 and 2 map to TOPIC, DISCUSSION and DORLEVIK. Any other position changes nothing.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                HomeActivity.getHomeViewModel(activity).currentTab.value = HomePage.TOPIC
                val topicFragment : TopicFragment? = HomeActivity.getHomePageAdapter(activity).getTopicFragment()
                topicFragment?.updateUploadStatus()
                // Calls closeCameraFab when mIsFabClosed is set, the same call
                // CameraAnimateFunction makes for position 1.
                if (activity.mIsFabClosed) {
                    HomeActivity.closeCameraFab(activity)
                }
            }
            1 -> {
                HomeActivity.getHomeViewModel(activity).currentTab.value = HomePage.DISCUSSION
                val topicFragment : TopicFragment? = HomeActivity.getHomePageAdapter(activity).getTopicFragment()
                topicFragment?.updateUploadStatus()
            }
            2 -> {
                Logger.logInfo("[report event] eventId miao_page_view params null")
                MobclickAgent.onEvent(activity, "miao_page_view")
                HomeActivity.getHomeViewModel(activity).currentTab.value = HomePage.DORLEVIK
            }
        }
    }
}

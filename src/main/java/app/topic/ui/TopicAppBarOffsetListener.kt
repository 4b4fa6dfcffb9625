/*
 * Drives the topic detail header as the AppBarLayout collapses. On each offset change it enables
 * pull-to-refresh only when the bar is fully expanded and the current banner fragment cannot
 * scroll up, swaps the back and share icons and the status bar mode, fades in the toolbar
 * background, swaps the tab row background, and shows or hides the toolbar title. The title
 * animations use activity.titleIsShow as shared state, so each one starts once per crossing of the
 * 0.5 threshold rather than on every offset event. Every view is looked up again with findViewById
 * on each call.
 */
package app.topic.ui

import android.graphics.Rect
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.log.FadeSlideAnimation
import app.log.HideViewListener
import app.util.common.getDimensionPx
import app.util.common.setStatusBarLightMode
import app.util.common.runOnPreDraw
import app.util.common.setStatusBarDarkMode
import com.google.android.material.appbar.AppBarLayout
import com.netease.meowcam.R
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.netease.meowcam.widget.CustomPullRefreshLayout

class TopicAppBarOffsetListener(
        private val activity: TopicDetailActivity
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val pageAdapter = activity.pageAdapter
        val viewPager = activity.findViewById<ViewPager>(R.id.postViewPager)
        val currentBannerFrament = pageAdapter.findBannerFragment(viewPager.currentItem)
        // verticalOffset is 0 when fully expanded and negative while collapsing; a null banner
        // fragment counts as unable to scroll up, so only the offset decides then.
        activity.findViewById<CustomPullRefreshLayout>(R.id.refreshLayout).isEnabled = (verticalOffset >= 0) && !(currentBannerFrament?.canScrollUp() ?: false)

        // 设置状态栏背景
        val maxScrollHeight = appBarLayout.height - activity.getDimensionPx(51)
        val alpha = -verticalOffset.toFloat() / maxScrollHeight

        // Any collapse at all, even one pixel, switches to the light-mode icons and status bar;
        // only an offset of exactly 0 restores the dark ones.
        if (verticalOffset < 0) {
            activity.findViewById<ImageView>(R.id.actionBack).setImageResource(R.drawable.ic_navbar_icon_back_light)
            activity.findViewById<ImageView>(R.id.actionShare).setImageResource(R.drawable.ic_comm_iconnavshareblack)
            activity.setStatusBarLightMode()
        } else {
            activity.findViewById<ImageView>(R.id.actionBack).setImageResource(R.drawable.ic_navbar_icon_back_dark)
            activity.findViewById<ImageView>(R.id.actionShare).setImageResource(R.drawable.ic_comm_iconnavsharewhite)
            activity.setStatusBarDarkMode()
        }

        // Toolbar
        val adjustAlpha = if (alpha * 2 > 1) {
            1.toFloat()
        } else {
            2 * alpha
        }
        activity.findViewById<FrameLayout>(R.id.toolbarBg).alpha = adjustAlpha

        // Tab Layout
        if (-verticalOffset >= activity.findViewById<LinearLayout>(R.id.tabLayout).top) {
            // Chosen once the scrolled distance reaches the tab layout's top position within its
            // parent.
            activity.findViewById<LinearLayout>(R.id.tabLayout).background = ContextCompat.getDrawable(activity, R.drawable.bg_topic_post_detail_tab_layout_full)
        } else {
            activity.findViewById<LinearLayout>(R.id.tabLayout).background = ContextCompat.getDrawable(activity, R.drawable.bg_topic_post_detail_tab_layout)
        }

        // TITLE
        val currentLocationRect = Rect()
        activity.findViewById<TextView>(R.id.topicTitle).getLocalVisibleRect(currentLocationRect)

        // 0.5 is the same point where the toolbar background becomes fully opaque; checking
        // titleIsShow and GONE keeps a stream of offset events from restarting the animation. The
        // view is made VISIBLE first so it is laid out before the pre-draw action runs.
        if (alpha >= 0.5 && !activity.titleIsShow && activity.findViewById<TextView>(R.id.toolbarTitle).visibility == View.GONE) {
            activity.titleIsShow = true
            activity.findViewById<TextView>(R.id.toolbarTitle).apply {
                visibility = View.VISIBLE
            }.runOnPreDraw(action = FadeSlideAnimation(activity.findViewById<TextView>(R.id.toolbarTitle), null, 150L))
        }

        // Slides the title down by its own height over 150 ms; the next show needs toolbarTitle to
        // be GONE again.
        if (alpha < 0.5 && activity.titleIsShow && activity.findViewById<TextView>(R.id.toolbarTitle).visibility == View.VISIBLE) {
            activity.titleIsShow = false
            activity.findViewById<TextView>(R.id.toolbarTitle).let { titleView ->
                ObjectAnimator.ofFloat(titleView, "translationY", 0f, titleView.height * 1f).apply {
                    duration = 150
                    interpolator = AccelerateDecelerateInterpolator()
                    addListener(HideViewListener(titleView, null))
                }.start()
            }
        }

    }
}

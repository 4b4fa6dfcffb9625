/*
 * Reacts to the collapsing app bar on the discussion detail screen: each offset change turns
 * pull-to-refresh on or off, fades the toolbar background, and shows or hides the toolbar title at
 * the halfway point. The shared flag activity.toolbarTitleShown and the title's visibility
 * together keep each show or hide from starting again while more offsets keep arriving.
 */
package app.topic.detail

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.log.FadeSlideAnimation
import app.log.HideViewListener
import app.util.common.getDimensionPx
import app.util.common.runOnPreDraw
import com.google.android.material.appbar.AppBarLayout
import com.netease.meowcam.R
import com.netease.meowcam.ui.community.DiscussionDetailActivity
import com.netease.meowcam.widget.CustomPullRefreshLayout
import kotlinx.coroutines.launch

internal class AppBarOffsetListener(private val activity: DiscussionDetailActivity) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val refreshLayout = activity.findViewById<CustomPullRefreshLayout>(R.id.refreshLayout)
        // Pull-to-refresh is only allowed while the app bar is fully expanded at offset 0; any
        // upward collapse gives a negative offset.
        refreshLayout.isEnabled = verticalOffset >= 0
        val toolbarSize = activity.getDimensionPx(51)
        // Fraction of the collapsible range already scrolled away: height 251, toolbarSize 51 and
        // offset -100 give 100 / 200 = 0.5.
        val factor = -verticalOffset.toFloat() / (appBarLayout.height - toolbarSize)

        // The background becomes fully opaque at half collapse: factor 0.25 gives alpha 0.5, and
        // any factor above 0.5 is clamped to 1.
        val alpha = (2 * factor).let { if (it > 1) 1f else it }
        activity.findViewById<android.widget.FrameLayout>(R.id.toolbarBg).alpha = alpha

        // 检测title是否需要展示
        if (factor >= 0.5 && !activity.toolbarTitleShown) {
            val title: TextView = activity.findViewById(R.id.toolbarTitle)

            // The title only animates in from GONE, so a title that is already shown is not
            // started again.
            if (title.visibility == View.GONE) {
                activity.toolbarTitleShown = true
                activity.mainScope.launch { DeleteOrReportAnimation(activity, false).run() }

                title.isVisible = true
                // Deferred to pre-draw so that the title, just made visible, has been measured
                // before it slides.
                title.runOnPreDraw(action = FadeSlideAnimation(title, null, 150))
            }
        }

        // 检测title是否需要隐藏
        if (factor < 0.5 && activity.toolbarTitleShown) {
            val title: TextView = activity.findViewById(R.id.toolbarTitle)
            if (title.visibility == View.VISIBLE) {
                activity.toolbarTitleShown = false


                val outListener = HideViewListener(title, null)
                // Slides the title down by its own height over 150 ms, with the title handed to
                // HideViewListener through the animator's listener.
                val layoutAnimator = ObjectAnimator.ofFloat(title, "translationY", 0f, title.height * 1f).apply {
                    duration = 150
                    interpolator = AccelerateDecelerateInterpolator()
                    addListener(outListener)
                }
                layoutAnimator.start()

                activity.mainScope.launch { DeleteOrReportAnimation(activity, true).run() }
            }
        }
    }
}

/*
 * Syncs the notice ViewPager and the two tab headers with the observed position. It moves the
 * pager only when needed. It then bolds the selected title, uses the default typeface for the
 * other one, and shows only the selected tab's icon.
 */
package app.chat

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.log.Logger
import com.netease.meowcam.R
import com.netease.meowcam.ui.im.ChatListActivity
import com.umeng.analytics.MobclickAgent

internal class TabSelectionObserver<T>(private val activity: ChatListActivity): Observer<T> {
    override fun onChanged(data: T) {
        val position = data as Int?
        val noticeViewPager = activity.findViewById<ViewPager>(R.id.noticeViewPager)
        // The assignment is skipped when the pager already shows this page, for example when the
        // value came from a swipe, so no redundant page change is made.
        if (noticeViewPager.currentItem != position) {
            noticeViewPager.currentItem = position!!
        }
        // Positions other than 0 and 1 leave both headers unchanged.
        when (position) {
            0 -> {
                activity.findViewById<TextView>(R.id.msgTitle).typeface = Typeface.DEFAULT_BOLD
                activity.findViewById<TextView>(R.id.showCatTitle).typeface = Typeface.DEFAULT
                activity.findViewById<ImageView>(R.id.msgIcon).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.showCatIcon).visibility = View.GONE
            }
            1 -> {
                activity.findViewById<TextView>(R.id.msgTitle).typeface = Typeface.DEFAULT
                activity.findViewById<TextView>(R.id.showCatTitle).typeface = Typeface.DEFAULT_BOLD
                activity.findViewById<ImageView>(R.id.msgIcon).visibility = View.GONE
                activity.findViewById<ImageView>(R.id.showCatIcon).visibility = View.VISIBLE
                // Only selecting position 1 is logged and reported to analytics; position 0 is
                // not.
                Logger.log("[report event] eventId my_post_tab_selected params null")
                MobclickAgent.onEvent(activity, "my_post_tab_selected")
            }
        }
    }
}

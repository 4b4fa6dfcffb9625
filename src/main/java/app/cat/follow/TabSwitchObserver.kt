/*
 * Applies a selected page index to the follow screen: page 0 or 1 shows that tab's icon, bolds its
 * title and moves the ViewPager there. Each switch also logs and sends a follow_post_list_show
 * analytics event. Its "from" value depends on whether the viewed userId matches the logged-in
 * user's. Any other index, or null, changes nothing.
 */
package app.cat.follow

import android.graphics.Typeface
import androidx.lifecycle.Observer
import app.log.Logger
import app.net.Session
import app.util.common.gone
import app.util.common.visible
import com.netease.meowcam.ui.im.show_cat.ShowCatActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_show_cat.*

class TabSwitchObserver<T2>(private val activity: ShowCatActivity) :
        Observer<T2> {

    override fun onChanged(pageIndex: T2?) {
        // Page 0 reports category 被关注 and page 1 reports 我的关注.
        if (pageIndex != null && pageIndex as Int == 0) {
            activity.followingIcon.visible()
            activity.followedIcon.gone()
            // Keeps the ViewPager in step when selectedPage is changed without a swipe.
            activity.viewPager.currentItem = 0
            activity.followTitle.typeface = Typeface.DEFAULT_BOLD
            activity.followedTitle.typeface = Typeface.DEFAULT

            // With no login info the right side is null, so unless activity.userId is also null
            // the event goes through the else branch.
            if(activity.userId == Session.loginInfo?.userId) {
                val params = mapOf("from" to "个人中心","category" to "被关注")
                Logger.log("[report event] eventId follow_post_list_show params $params")
                MobclickAgent.onEventObject(activity, "follow_post_list_show", params)
            }
            else {
                val params = mapOf("from" to "个人主页","category" to "被关注")
                Logger.log("[report event] eventId follow_post_list_show params $params")
                MobclickAgent.onEventObject(activity, "follow_post_list_show", params)
            }
        } else if (pageIndex != null && pageIndex as Int == 1) {
            activity.followingIcon.gone()
            activity.followedIcon.visible()
            activity.viewPager.currentItem = 1
            activity.followTitle.typeface = Typeface.DEFAULT
            activity.followedTitle.typeface = Typeface.DEFAULT_BOLD

            if(activity.userId == Session.loginInfo?.userId) {
                val params = mapOf("from" to "个人中心","category" to "我的关注")
                Logger.log("[report event] eventId follow_post_list_show params $params")
                MobclickAgent.onEventObject(activity, "follow_post_list_show", params)
            }
            else {
                val params = mapOf("from" to "个人主页","category" to "我的关注")
                Logger.log("[report event] eventId follow_post_list_show params $params")
                MobclickAgent.onEventObject(activity, "follow_post_list_show", params)
            }

        }
    }
}

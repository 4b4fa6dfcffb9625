/*
 * Reports an entrance click event whose path depends on whether the fragment's userId is the
 * logged-in user's, then opens ShowCatActivity for that userId.
 */
package app.cache.factory

import com.netease.meowcam.ui.im.show_cat.ShowCatActivity
import app.net.Session
import app.text.AppHelper

class OpenUserProfileAction(val fragment: UserPostListFragment) : Function0<Unit> {
    override fun invoke() {
        val path = if (fragment.userId==Session.loginInfo?.userId) "个人中心页面" else "个人主页"
        AppHelper.reportEvent(fragment.activity!!, "follow_post_list_entrance_click", mapOf("path" to path))
        ShowCatActivity.start(fragment.activity!!, fragment.userId)
    }
}

/*
 * Opens post detail for the clicked notice, then reports a click event whose path depends on
 * whether the fragment's userId equals the logged-in user's.
 */
package app.cache.factory

import com.netease.meowcam.model.Notice
import com.netease.meowcam.ui.topic.post.PostDetailActivity
import app.net.Session
import app.text.AppHelper

class OpenPostDetailAction(val fragment: UserPostListFragment) : Function1<Notice, Unit> {

    override fun invoke(post: Notice) {
        PostDetailActivity.start(fragment, post.noticeId, "", true, false, 0)
        val path = if (fragment.userId == Session.loginInfo?.userId) "个人中心页面" else "个人主页"
        AppHelper.reportEvent(fragment.activity!!, "post_list_click", mapOf("path" to path))
    }
}

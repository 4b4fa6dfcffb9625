/*
 * Handles a like tap. Without Session.loginInfo it opens LoginActivity with request code 2003.
 * Otherwise it reports a post_like event and asks postViewModel to load the post's state, which
 * TopicStateObserver2 observes for the fragment's lifecycle.
 */
package app.topic.ui

import app.log.Logger
import app.net.Session
import com.umeng.analytics.MobclickAgent
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.login.LoginActivity

class PostLikeHandler(private val fragment: TopicPostFragment) : Function2<Int, Post, Unit> {
    override fun invoke(
        position: Int,
        post: Post
    ) {
        val loginInfo = Session.loginInfo
        // Nothing is requested until the user logs in.
        if (loginInfo == null) {
            LoginActivity.start(fragment.activity!!,
                2003,
                "话题详情页",
                "点赞",
                "from_topic")
        } else {
            // run makes the activity the context passed to onEventObject; the fragment must be
            // attached.
            fragment.activity!!.run {
                // The label reflects the state before the toggle: isLike 0 logs a like, and any
                // other value logs an unlike.
                val params = mapOf("topic_id" to post.topicId.toString(), "path" to "话题详情页", "element" to "动态下点赞按钮", "action" to if (post.isLike == 0) "点赞" else "取消点赞")
                Logger.logInfo("[report event] eventId post_like params $params")
                MobclickAgent.onEventObject(this, "post_like", params)
            }

            //发请求
            fragment.postViewModel.loadPostState(post).observe(
                fragment,
                TopicStateObserver2(fragment, position, post)
            )
        }
    }
}

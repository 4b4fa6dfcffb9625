/*
 * Routes a link string to a screen. handleLink ignores null or blank input, parses the trimmed
 * text and branches on the scheme; in-app links go to openInApp, which finds an id and starts the
 * activity that matches the host. Nothing is returned, and a link that leads nowhere is only
 * logged.
 */
package app.im

import android.app.Activity
import android.net.Uri
import app.log.Logger
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity
import com.netease.meowcam.ui.common.WebViewActivity
import com.netease.meowcam.ui.dorlevik.DorleVikGuestActivity
import com.netease.meowcam.ui.im.ChatListActivity
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.netease.meowcam.ui.topic.post.PostDetailActivity

/**
 * Opens the screen a link names. In-app links use the "meowcam" scheme with the target as host and
 * its id as query parameter (meowcam://post?post_id=N, also moment, pet, user and topic); http(s)
 * links open in the web view with h5RouterName as title. Other links are only logged.
 */
object AppLinkHandler {

    const val SCHEME = "meowcam"

    /**
     * The handler itself, for callers that reach it through an instance.
     */
    @JvmField
    val instance: AppLinkHandler = this

    /**
     * Passed as the source label to the topic and chat screens.
     */
    private const val FROM = "消息跳转"

    @JvmStatic
    @JvmOverloads
    fun handleLink(
        activity: Activity,
        link: String?,
        h5RouterName: String? = null,
        isDebugModeEnabled: Boolean = false
    ) {
        if (link.isNullOrBlank()) {
            return
        }
        // Only the parsed Uri is trimmed; the log lines and the web view get link as it was
        // passed.
        val uri = Uri.parse(link.trim())
        if (isDebugModeEnabled) {
            Logger.logInfo("handle link $link")
        }
        when (uri.scheme?.lowercase()) {
            SCHEME -> openInApp(activity, uri, link)
            "http", "https" -> WebViewActivity.start(activity, link, h5RouterName)
            else -> Logger.logInfo("unsupported link $link")
        }
    }

    private fun openInApp(activity: Activity, uri: Uri, link: String) {
        val host = uri.host ?: ""
        val id = uri.getQueryParameter(host + "_id") ?: uri.getQueryParameter("id") ?: uri.lastPathSegment
        if (id.isNullOrEmpty()) {
            Logger.logInfo("link without id $link")
            return
        }
        when (host) {
            "post" -> PostDetailActivity.start(activity, id, "from_link", false, false)
            "topic" -> TopicDetailActivity.startNewTopicDetail(activity, id, FROM)
            "moment" -> CatPhotoReviewActivity.start(activity, id)
            "pet" -> DorleVikGuestActivity.start(activity, "", "", id)
            "user" -> ChatListActivity.start(activity, false, id, FROM)
            else -> Logger.logInfo("unknown link target $link")
        }
    }
}

/*
 * Opens the share dialog for the post shown in PostDetailActivity when used as a view click
 * action, and routes the dialog's result back through PostDetailRefresher.
 */
package app.post.detail

import android.view.View
import app.share.dialog.ShareUrlDialog
import com.netease.meowcam.model.ShareInfo
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class SharePostAction(
    internal val activity: PostDetailActivity,
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        // Does nothing while the post or its share info is still null; a missing title or nickname
        // falls back to an empty string.
        activity.post?.shareInfo?.also { shareInfo: ShareInfo ->

            val callback = PostDetailRefresher(this)

            val shareDialog = ShareUrlDialog.newTopicInstance(
                activity,
                shareInfo, 1,
                activity.post?.topic?.title ?: "",
                activity.post?.user?.nickname ?: "",
                "动态详情页",
                activity.post?.topicId)

            shareDialog.setCallback(ShareCallbackAdapter(callback))

            shareDialog.show(activity.supportFragmentManager, "share")

        }
    }
}

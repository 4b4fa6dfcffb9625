/*
 * Click handler that opens a URL share dialog for the activity's current post. Nothing happens if
 * the activity has no post or the post has no share info.
 */
package com.netease.meowcam.ui.album

import android.view.View
import app.album.ui.PostStateAction
import app.album.ui.ShareActionHandler
import app.share.dialog.ShareUrlDialog

class SharePost(
    val activity: PhotoPreviewActivity
): (View) -> Unit {

    override fun invoke(view: View) {
        activity.post?.let { post ->
            val handler = PostStateAction(post, this)

            post.shareInfo?.let {
                // A missing topic gives an empty title, and its id is passed as null.
                val title = post.topic?.title ?: ""

                val shareDialog = ShareUrlDialog.newTopicInstance(
                    activity,
                    it, 1,
                    title,
                    post.author.id, "图片预览页面", post.topic?.id
                )
                // The callback receives the post, the state action built from it, and this
                // handler.
                shareDialog.setCallback(ShareActionHandler(post, handler, this))
                shareDialog.show(activity.supportFragmentManager, "share")
            }
        }
    }
}

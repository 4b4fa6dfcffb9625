/*
 * Click handler that opens the post detail screen for the held post, tagged as coming from the
 * photo preview.
 */
package com.netease.meowcam.ui.album

import android.view.View
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class OpenPostDetail(
    private val post: Post,
    private val activity: PhotoPreviewActivity
): (View) -> Unit {

    override fun invoke(view: View) {
        PostDetailActivity.start(
            activity,
            post.id,
            "from_preview_photo",
            activity.sourcePage != "from_topic_detail",
            true,
            1001
        )
    }
}

/*
 * Tap handler for a photo in a post's nine-grid that stores the tap's indices and grid view on the
 * host fragment, then opens the photo preview for that post.
 */
package app.topic.ui

import android.view.View
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.album.PhotoPreviewActivity
import com.netease.meowcam.ui.topic.NineGridView

class NineGridPhotoClickHandler(
    private val host: TopicPostFragment
) : Function5<Int, Int, Post, View, NineGridView, Unit> {

    override fun invoke(position: Int, imgIndex: Int, post: Post, view: View, nineGridView: NineGridView) {
        // imgIndex is written to both pendingPostPosition and currentPostPosition, while position
        // goes to the shared companion field imageIndex and to the preview.
        host.pendingPostPosition = imgIndex
        TopicPostFragment.imageIndex = position
        host.currentPostPosition = imgIndex

        host.gridContainer = nineGridView

        // The preview starts from the host fragment with request code 2002 and the tapped view.
        PhotoPreviewActivity.start(
            host,
            post,
            position,
            "from_topic_detail",
            2002,
            view
        )
    }
}

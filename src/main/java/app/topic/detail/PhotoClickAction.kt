/*
 * Records which post row and which image in its grid were tapped, keeps the image index in a
 * companion field shared by all TopicDetailFragment instances, then opens the photo preview with
 * request code 2002.
 */
package app.topic.detail

import android.view.View
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.album.PhotoPreviewActivity
import com.netease.meowcam.ui.topic.NineGridView

/**
 * 点击帖子照片
 */
class PhotoClickAction(private val fragment: TopicDetailFragment) : Function5<Int, Int, Post, View, NineGridView, Unit> {
    override fun invoke(imageIndex: Int, position: Int, post: Post, view: View, gridView: NineGridView) {
        fragment.pendingPosition = position
        TopicDetailFragment.imageIndex = imageIndex
        fragment.clickedPosition = position
        fragment.gridView = gridView
        PhotoPreviewActivity.start(fragment, post, imageIndex, "from_topic_detail", 2002, view)
    }
}

/*
 * Opens the photo preview for an image tapped in a topic square post. Before opening it, it stores
 * the grid view and the tapped image position on the fragment, and it stores the adapter position
 * in a companion field shared by all fragment instances.
 */
package app.topic.ui

import android.view.View
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.album.PhotoPreviewActivity
import com.netease.meowcam.ui.topic.NineGridView

class PhotoPreviewCallback(private val fragment: TopicSquareFragment) : (Int, Post, Int, View, NineGridView) -> Unit {
    override fun invoke(adapterPosition: Int, post: Post, position: Int, thumbView: View, view: NineGridView) {
        fragment.nineGridView = view
        fragment.currentPostPosition = position
        TopicSquareFragment.sharedElementPosition = adapterPosition
        val activity = fragment.activity!!
        PhotoPreviewActivity.start(activity, post, adapterPosition, "from_topic_square", 2002, thumbView)
    }
}

/*
 * Callback that forwards changed post data to the post view model: a Post updates the post, a
 * PostState updates its state; the type code is ignored.
 */
package app.topic.ui

import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState

internal class PostStateHandler(private val topicSquareFragment: TopicSquareFragment) : Function2<Int, Any?, Unit> {
    override fun invoke(type: Int, data: Any?) {
        if (data != null) {
            if (data is Post) {
                topicSquareFragment.postViewModel.updatePost(data)
            }

            if (data is PostState) {
                topicSquareFragment.postViewModel.updatePostState(data)
            }
        }
    }
}

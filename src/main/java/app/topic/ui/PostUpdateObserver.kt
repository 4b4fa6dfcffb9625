/*
 * Writes a changed object back through the view model: a Post goes to updatePostDb and a PostState
 * to updatePostStateDb; any other value is ignored.
 */
package app.topic.ui

import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState

class PostUpdateObserver(private val owner: TopicPostFragment) : Function2<Int, Any?, Unit> {

    override fun invoke(action: Int, post: Any?) {
        if (post != null) {
            if (post is Post) owner.postViewModel.updatePostDb(post)
            if (post is PostState) owner.postViewModel.updatePostStateDb(post)
        }
    }
}

/*
 * Sends a changed Post or PostState from the list to the fragment's view model; a null payload or
 * any other type is ignored, and index is unused.
 */
package app.topic.detail

import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState

/**
 * 帖子状态发生变化, 接受更新
 */
class PostStateAction(private val fragment: TopicDetailFragment) : Function2<Int, Any?, Unit> {
    override fun invoke(index: Int, payload: Any?) {
        if (payload == null) return
        if (payload is Post) {
            fragment.postViewModel.updatePost(payload)
        }
        if (payload is PostState) {
            fragment.postViewModel.updatePostState(payload)
        }
    }
}

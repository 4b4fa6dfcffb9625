/*
 * Passes a like tap, with its list position and post, on to the fragment's likePost.
 */
package app.topic.detail

import com.netease.meowcam.model.Post

/**
 * 点赞
 */
class PostItemAction(private val fragment: TopicDetailFragment) : Function2<Int, Post, Unit> {
    override fun invoke(position: Int, post: Post) {
        fragment.likePost(position, post)
    }
}

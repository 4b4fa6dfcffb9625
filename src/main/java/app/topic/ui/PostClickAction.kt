/*
 * Adapts the two-argument click callback type so that each call forwards the position and post
 * unchanged to TopicSquareFragment.onLikeClicked.
 */
package app.topic.ui

import com.netease.meowcam.model.Post

class PostClickAction(private val fragment: TopicSquareFragment) :
    (Int, Post) -> Unit {
    override fun invoke(position: Int, post: Post) {
        fragment.onLikeClicked(position, post)
    }
}

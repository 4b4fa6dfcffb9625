package app.topic.ui

import kotlinx.coroutines.delay

suspend fun refreshPosts(postRefreshHolder: PostRefreshHolder) {
    // Waits 50 ms before rebuilding the post list.
    delay(50L)
    TopicSquareFragment.initPostList(postRefreshHolder.fragment)
}

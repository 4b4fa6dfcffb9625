/*
 * Waits 50 milliseconds, then rebuilds the fragment's post list.
 */
package app.topic.ui

import kotlinx.coroutines.delay

suspend fun refreshPosts(fragment: TopicSquareFragment) {
    delay(50L)
    fragment.initPostList()
}

/*
 * Loads the published posts of one user from the post DAO, sets each post's user followed flag to
 * 1 or 0 from followed, saves them back, and posts success or the error message.
 */
package app.topic.ui

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.db.dao.PostDaoImpl

internal suspend fun setPostsFlag(
    result: MutableLiveData<Resource<Any?>>,
    viewModel: TopicViewModel,
    userId: String,
    followed: Boolean
) {
    try {
        val posts = (viewModel.database.postDao() as PostDaoImpl)
            .getPublishedPostsByUser(userId)
        for (post in posts) {
            post.user.isFollowed = if (followed) 1 else 0
        }
        (viewModel.database.postDao() as PostDaoImpl)
            .insertPosts(posts)
        result.value = Resource.success<Any?>(null)
    } catch (exception: Exception) {
        exception.printStackTrace()
        result.value = Resource.error<Any?>(exception.message.toString())
    }
}

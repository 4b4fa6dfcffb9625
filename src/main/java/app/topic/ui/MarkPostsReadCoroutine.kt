/*
 * Loads every published post from the post DAO, clears the followed flag on each post's user,
 * writes the list back, and posts a success or error resource to the live data.
 */
package app.topic.ui

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.db.dao.PostDaoImpl

internal suspend fun markPostsRead(
    result: MutableLiveData<Resource<Any?>>,
    viewModel: TopicViewModel
) {
    try {
        val posts = (viewModel.database.postDao() as PostDaoImpl)
            .getPublishedPosts()
        for (post in posts) {
            post.user.isFollowed = 0
        }
        (viewModel.database.postDao() as PostDaoImpl)
            .insertPosts(posts)
        result.value = Resource.success<Any?>(null)
    } catch (exception: Exception) {
        exception.printStackTrace()
        result.value = Resource.error<Any?>(exception.message.toString())
    }
}

/*
 * Loads every user the logged-in user follows, page by page from the API, then stores the JSON of
 * each user marked as followed through the post DAO and reports the outcome on liveData. All the
 * work runs inside one suspend call. Any exception ends it with an ERROR resource that carries the
 * exception message.
 */
package app.topic.ui

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.db.dao.PostDaoImpl
import app.net.Session
import app.util.common.toJsonObject
import com.netease.meowcam.model.User

class FollowingFetcher(
    private val liveData: MutableLiveData<Resource<Nothing>>,
    private val source: TopicViewModel
) {

    suspend fun fetch() {
        try {
            val userList = ArrayList<User>()
            var offset = 0
            val count = 20

            val followingUsersCall =
                source.apiService.getFollowingUsers(
                    userId = Session.loginInfo?.userId ?: "",
                    start = offset,
                    limit = count
                )

            // Keep requesting pages until the server returns an empty list
            var followingUsers = followingUsersCall.await()
            while (followingUsers.data?.users?.isNotEmpty() == true) {
                val users = followingUsers.data?.users ?: emptyList<User>()
                userList.addAll(users)
                // The offset moves by the number of users actually returned: with 45 followed
                // users and a limit of 20, requests start at 0, 20, 40 and 45, and the empty
                // fourth page ends the loop.
                offset += users.size
                followingUsers = source.apiService.getFollowingUsers(
                    userId = Session.loginInfo?.userId ?: "",
                    start = offset,
                    limit = count
                ).await()
            }

            userList.forEach { user ->
                if (user.isFollowed == 1) {
                    val userJsonStr = user.toJsonObject()
                    userJsonStr?.let { jsonStr ->
                        val dao = source.database.postDao() as PostDaoImpl
                        dao.updateUser(jsonStr, user.userId)
                    }
                }
            }
            liveData.value = Resource(ResourceStatus.SUCCESS, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            // A null message becomes the string "null" here.
            val msg = e.message.toString()
            liveData.value = Resource(ResourceStatus.ERROR, null, msg, -1)
        }
    }
}

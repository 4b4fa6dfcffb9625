/*
 * Holds the follow screen's selected page and user count, and writes user changes to the local
 * Room database. The writes run on the IO dispatcher inside the view model's scope, so callers
 * return at once without waiting for them.
 */
package app.cat.follow

import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.User
import app.base.BaseViewModel
import app.log.DistinctLiveData
import app.net.MeowApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShowCatViewModel constructor(val apiService: MeowApi, val appDatabase: AppDatabase) :
    BaseViewModel() {

    /** The page ShowCatActivity shows: 0 the followers, 1 the followed users. */
    val selectedPage = androidx.lifecycle.MutableLiveData<Int>()

    /**
     * Starts at 0 so observers get a value before any count is set.
     */
    val userCount = DistinctLiveData<Int>().apply {
        value = 0
    }

    fun updateUserDB(user: User) {
        scope.launch {
            withContext(Dispatchers.IO){
                appDatabase.userDao().updateUser(user)
            }
        }

    }

    //关注或者取消关注的时候要同步到本地数据库
    fun updateUserFollowStatusDB(userId: String, refUserId: String, status: Int) {
        scope.launch {
            withContext(Dispatchers.IO) {

                // All matching rows are updated in one transaction, so either every row gets the
                // new status or none does.
                appDatabase.runInTransaction {
                    //更新数据，userId为id，refUserId为自己的id，isFollowed改为status
                    val userDaoImpl = appDatabase.userDao()
                    val users =
                        userDaoImpl.queryUsers(
                            0,
                            refUserId,
                            userId
                        )
                    // Each user row returned by the query has isFollowed replaced by status,
                    // whatever its earlier value.
                    for (user in users) {
                        user.isFollowed = status
                        appDatabase.userDao().updateUser(user)
                    }
                }
            }
        }

    }
}

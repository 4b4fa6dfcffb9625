/*
 * Loads user-center data and sends follow requests. Each call runs in the BaseViewModel scope and
 * reports into a LiveData of Resource.
 */
package app.cache.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.base.BaseViewModel
import app.database.model.Resource
import app.log.SingleLiveEvent
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.UserCenter
import kotlinx.coroutines.launch

class UserCenterViewModel(val apiService: MeowApi, appDatabase: AppDatabase) : BaseViewModel() {
    var followed : Boolean = false
    val userIdTrigger = SingleLiveEvent<String>()
    /**
     * Each new user id posted to userIdTrigger creates a fresh LiveData that fetchUserCenter fills
     * in a coroutine. switchMap then stops forwarding the previous id's results.
     */
    val userCenterInfo : LiveData<Resource<UserCenter?>> = Transformations.switchMap(userIdTrigger) { userId ->
        MutableLiveData<Resource<UserCenter?>>().also { liveData ->
            scope.launch {
                fetchUserCenter(liveData, this@UserCenterViewModel, userId)
            }
        }
    }

    /** Follows the user ("user/follow"). */
    fun requestFollowProfile(userId: String): MutableLiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        // The LiveData is returned at once and is filled later by followRequest.
        scope.launch { followRequest(result, this@UserCenterViewModel, userId) }
        return result
    }

    /** Stops following the user ("user/unfollow"). */
    fun requestFollowPet(userId: String): MutableLiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        // Unlike requestFollowProfile, this runs FollowFetchTask's fetch into a fresh LiveData and
        // returns it at once.
        scope.launch { FollowFetchTask(result, this@UserCenterViewModel, userId).fetch() }
        return result
    }
}

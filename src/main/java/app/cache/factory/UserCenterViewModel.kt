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
    var loading : Boolean = false
    val userIdTrigger = SingleLiveEvent<String>()
    /**
     * switchMap starts a fresh LiveData and fetch for each new user id and drops the previous
     * source, so a late result for an older id never reaches observers.
     */
    val userCenterInfo : LiveData<Resource<UserCenter>> = Transformations.switchMap(userIdTrigger) { userId ->
        MutableLiveData<Resource<UserCenter>>().also { liveData ->
            scope.launch {
                FetchUserCenterCoroutine(liveData, this@UserCenterViewModel, userId)
            }
        }
    }
}

/*
 * Reads login info from the notice view model's login repository and posts exactly one success or
 * error Resource.
 */
package app.chat

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import com.netease.meowcam.model.LoginInfo

suspend fun loadResource(repository: NoticeViewModel, result: MutableLiveData<Resource<LoginInfo>>) {

    var resource : Resource<LoginInfo>
    try {
        val loginInfo = repository.loginRepository.getLoginInfo()

        resource = Resource.success(loginInfo)

    } catch (e: Exception) {
        e.printStackTrace()
        // A missing exception message becomes an empty string.
        resource = Resource.error(e.message ?: "", null)
    }
    result.value = resource
}

/*
 * Loads the user center from the API and reports it into the given LiveData as a success or an
 * error. On success, if someone is logged in and the response carries a pet count, that count is
 * copied into the session's login info and saved through the login repository.
 */
package app.chat

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.net.Session
import com.netease.meowcam.model.UserCenter

class UserCenterFetchCoroutine constructor(
        private val liveData: MutableLiveData<Resource<UserCenter?>>,
        private val viewModel: NoticeViewModel
) {
    suspend fun run() {
        liveData.value = try {

            val resp = viewModel.apiService.getUserCenter().await()
            val loginInfo = Session.getLoginInfo()
            if (loginInfo != null) {
                val catNum = resp.data?.userCenter?.petNum
                // A missing pet count leaves the stored login info untouched rather than clearing
                // it.
                if (catNum != null) {
                    loginInfo.petNum = catNum
                    viewModel.loginRepository.saveLoginInfo(loginInfo)
                }
            }
            Resource.success(resp.data?.userCenter)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Any exception, including one from await, becomes an error with a null body, carrying
            // the exception message or empty text if it has none.
            Resource.error(ex.message ?: "", null)
        }
    }
}

/*
 * Sends the album privacy setting to the server, then copies it into the cached login info and
 * saves it. It posts SUCCESS with the response, or ERROR with the exception message and code -1.
 */
package app.ui.setting

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.net.Session

class UpdateLoginInfoTask(
    private val loadingLiveData: MutableLiveData<Resource<Any>>,
    private val viewModel: SettingViewModel,
    private val enabled: Boolean
) {

    suspend fun run() {
        try {
            val userId = Session.loginInfo?.userId ?: ""
            val type = 1
            // enabled true maps to code 1 and false maps to code 0; the same code is sent to the
            // server and stored as meowHomePrivacy.
            val code = if (enabled) {
                1
            } else {
                0
            }

            val response = viewModel.apiService.updatePrivacy(userId,type,code).await()

            val info = Session.loginInfo
            // With no login info in the session, the server call still happens and SUCCESS is
            // still posted; only the local save is skipped.
            if (info != null) {
                info.meowHomePrivacy = code
                viewModel.loginRepository.saveLoginInfo(info)

            }
            loadingLiveData.value = Resource(ResourceStatus.SUCCESS,response,null)

        }catch (e:Exception){
            e.printStackTrace()
            loadingLiveData.value = Resource(ResourceStatus.ERROR,null, e.message.toString(),-1)
        }

    }
}

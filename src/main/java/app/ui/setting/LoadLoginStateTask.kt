/*
 * Clears the stored login info, then logs in again through the Yunxin service. It posts SUCCESS,
 * or ERROR with the exception message and code -1, to the given LiveData. Because it sets value
 * directly, run must resume on the main thread.
 */
package app.ui.setting

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus

class LoadLoginStateTask(
    private val resultLiveData: MutableLiveData<Resource<Any>>,
    private val viewModel: SettingViewModel
) {
    suspend fun run() {
        try {
            viewModel.loginRepository.clearLoginInfo()
            viewModel.yunxinService.reLogin()
            resultLiveData.value = Resource(ResourceStatus.SUCCESS, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            resultLiveData.value = Resource(ResourceStatus.ERROR, null, e.message ?: "", -1)
        }

    }
}

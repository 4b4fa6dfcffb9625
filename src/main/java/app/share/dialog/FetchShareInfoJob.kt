/*
 * Fetches a pet's share info from the API and posts the outcome to the supplied LiveData as a
 * Resource. A response with null data still posts SUCCESS with null data. Any exception is logged
 * and posted as ERROR with its message and code -1. postValue lets this run off the main thread.
 */
package app.share.dialog

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.Logger
import com.netease.meowcam.model.ShareInfo

class FetchShareInfoJob(private val liveResult: MutableLiveData<Resource<ShareInfo>>, private val viewModel: ShareViewModel, private val shareId: String) {
    suspend fun run() {
        var retValue: Resource<ShareInfo> = Resource(ResourceStatus.SUCCESS, null, null)
        try {
            viewModel.apiService.getPetShareInfo(shareId).await().also {
                retValue = if(null != it.data) {
                    Resource(ResourceStatus.SUCCESS, it.data?.shareInfo, null)
                } else {
                    Resource(ResourceStatus.SUCCESS, null, null)
                }
            }
        } catch (e: Exception) {
            Logger.logError("[error] ${e.message}")
            e.printStackTrace()
            retValue = Resource(ResourceStatus.ERROR, null, e.message?:"", -1)
        }
        liveResult.postValue(retValue)
    }
}

/*
 * Fetches the banner list and posts a Resource. A null body gives SUCCESS with null data. An
 * exception gives ERROR with code -1 and its message, or an empty one.
 */
package app.retouch

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.BannerList

internal suspend fun RetouchViewModel.fetchBanners(resultLiveData: MutableLiveData<Resource<BannerList>>) {
    resultLiveData.postValue(try {
        Resource(ResourceStatus.SUCCESS, apiService.getBannerList(4).await().body()?.data)
    } catch (e: Exception) {
        Resource(ResourceStatus.ERROR, null, e.message ?: "", -1)
    })
}

/*
 * Fetches all banners through the repository's API service and posts a success or error resource
 * to the LiveData.
 */
package app.ui.main

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.BannerList

internal class FetchBannersCoroutine(
  private val liveData: MutableLiveData<Resource<BannerList>>,
  private val repository: ContentRepository,
) {
  suspend fun run() {
    val resource: Resource<BannerList> = try {
      val response = repository.apiService.getAllBanners().await()
      val banners = response.body()
      Resource(ResourceStatus.SUCCESS, banners?.data, null)
    } catch (e: Exception) {
      Resource(ResourceStatus.ERROR, null, e.message?: "", -1)
    }
    liveData.value = resource
  }
}

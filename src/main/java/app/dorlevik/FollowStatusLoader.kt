/*
 * Publishes the follow status of one pet through a LiveData: first a loading Resource, then either
 * success with the response data or an error.
 */
package app.dorlevik

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.FollowStatus

/**
 * 拉取猫咪关注态：先发 LOADING，请求成功发 success，失败发 error。
 */
internal class FollowStatusLoader(
    private val statusLiveData: MutableLiveData<Resource<FollowStatus>>,
    private val viewModel: DorleVikViewModel,
    private val petId: String,
) {
	suspend operator fun invoke() {
		// Assigning value directly means invoke must resume on the main thread, as LiveData's
		// setValue requires.
		statusLiveData.value = Resource(ResourceStatus.LOADING, null, null)
		statusLiveData.value = try {
			Resource.success(viewModel.apiService.getFollowStatus(petId).await().data)
		} catch (e: Exception) {
			e.printStackTrace()
			// If the exception has no message, toString yields the text "null".
			Resource.error(msg = e.message.toString())
		}
	}
}

/*
 * Loads startup banners from the API and passes the list to the callback. When data is null or any
 * exception occurs, the callback is never called.
 */
package app.launchscreen

import com.netease.meowcam.model.LaunchScreenBanner

class LaunchScreenBannerFetcher(
    private val viewModel: LaunchScreenViewModel,
    private val callback: (List<LaunchScreenBanner>) -> Unit
) {

    suspend fun fetch() {
        try {
            val response = viewModel.apiService.getStartupBanner().await()
            response.data?.let { data ->
                callback(data.banners)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

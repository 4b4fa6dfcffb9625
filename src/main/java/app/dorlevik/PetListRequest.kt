/*
 * Fetches one page of followed pets, asking for 10 per page. Each pet is marked with followStatus
 * 1 and from 1, then saved to the local pet table on the IO dispatcher.
 */
package app.dorlevik

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 请求关注的宠物列表，标记状态后持久化到本地。无论成败，结束时都把 hasMore 置为 false。
 */
internal class PetListRequest(
    private val viewModel: DorleVikViewModel,
    private val pageIndex: Int,
) {
	suspend operator fun invoke() {
		try {
			val pageResponse = viewModel.apiService.getFollowingPets(pageIndex, 10, 0).await()
			// A null data or list skips marking and saving, and the finally block still runs.
			pageResponse.data?.list?.let { infos ->
				infos.forEach {
					it.followStatus = 1
					it.from = 1
				}
				// Only the database write leaves the caller's dispatcher.
				withContext(Dispatchers.IO) {
					viewModel.appDatabase.petDao().savePets(infos)
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		} finally {
			viewModel.hasMore = false
		}
	}
}

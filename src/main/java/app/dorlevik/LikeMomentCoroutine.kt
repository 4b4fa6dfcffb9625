/*
 * Writes the moment to the local database off the main thread, then syncs its like state to the
 * server.
 */
package app.dorlevik

import com.netease.meowcam.model.TimelineMoment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LikeMomentCoroutine(
    private val viewModel: DorleVikViewModel,
    private val moment: TimelineMoment
) {

    suspend fun likeMoment() {
        withContext(Dispatchers.IO) {
            viewModel.appDatabase.momentDao().updateMoment(moment)
        }
        try {
            // Only isLiked == 1 sends a like; any other value sends an unlike. Failures are
            // printed, and the local write is not undone.
            if (moment.isLiked == 1) {
                viewModel.apiService.likeMoment(moment.id).await()
            } else {
                viewModel.apiService.unlikeMoment(moment.id).await()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

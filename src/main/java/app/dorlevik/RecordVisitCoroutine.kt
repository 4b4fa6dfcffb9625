/*
 * Reports a timeline visit for a key not yet flagged, then resets that key's moment counts in the
 * local database.
 */
package app.dorlevik

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecordVisitCoroutine(private val viewModel: DorleVikViewModel, private val momentKey: String) {
    suspend fun recordVisit() {
        // Already recorded for this key
        if (viewModel.getFollowFlags()[momentKey] == true) {
            return
        }
        try {
            viewModel.apiService.recordPetTimelineVisit(momentKey).await()
            // Setting the flag only after the server call succeeds lets a failed visit be retried
            // next time.
            viewModel.getFollowFlags().put(momentKey, true)
            withContext(Dispatchers.IO) {
                viewModel.appDatabase.followPetInfoDao().resetMomentCount(momentKey)
                viewModel.appDatabase.petDao().updateMomentNum(momentKey)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

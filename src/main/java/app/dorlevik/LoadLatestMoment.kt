/*
 * Loads the locally stored moments with cachedMomentId on the IO dispatcher, then publishes the
 * first one, or null when there are none, to the given LiveData.
 */
package app.dorlevik

import androidx.lifecycle.MutableLiveData
import com.netease.meowcam.model.TimelineMoment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MediaUploadViewModel.loadLatestMoment(
    data: MutableLiveData<TimelineMoment?>,
    cachedMomentId: String
) {
    val cachedMomentDOs = withContext(Dispatchers.IO) {
        database.momentDao()
            .getMomentsById(cachedMomentId)
    }
    // The assignment runs after withContext returns, on the caller's dispatcher, which setValue
    // requires to be the main thread.
    data.value = try {
        if (cachedMomentDOs.isNullOrEmpty()) {
            null
        } else {
            cachedMomentDOs[0]
        }
    } catch (e: Exception) {
        null
    }
}

/*
 * Saves a capture timestamp as a CaptureTime row in the database.
 */
package app.ui.main

import app.database.model.CaptureTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun insertCaptureTime(repository: MainViewModel, captureTime: Long) {
    // The DAO insert runs on the IO dispatcher, and the caller stays suspended until it finishes.
    withContext(
        Dispatchers.IO
    ) {
        repository.db.captureTimeDao().insert(
            CaptureTime(captureTime)
        )
    }
}

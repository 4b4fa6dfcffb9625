/*
 * Sends filterId as a string to apiService.reportEvent, with the constant first argument 3, on the
 * IO dispatcher and awaits it; any Exception is printed and swallowed.
 */
package app.retouch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportFilterCollectJob(private val viewModel: RetouchViewModel, private val filterId: Int) {
    suspend fun invoke() {
        withContext(Dispatchers.IO) {
            try {
                val count = 3
                viewModel.apiService.reportEvent(count, filterId.toString()).await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}

/*
 * Sends reportEvent with code 3 and the filter id as text, printing and swallowing any exception
 * it throws.
 */
package app.ui.main

class ReportFilterCollectTask(
    private val viewModel: MainViewModel,
    private val filterId: Int
) {
    suspend fun run() {
        try {
            viewModel.apiService.reportEvent(3, filterId.toString()).await()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}

/*
 * Sends the filter id as a string to reportEvent, printing and swallowing any exception.
 */
package app.ui.main

internal suspend fun reportFilterEvent(viewModel: MainViewModel, filterId: Int) {
    try {
        viewModel.apiService.reportEvent(1, filterId.toString()).await()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/*
 * Sends one event report through apiService with the first argument 2 and eventType as a string.
 * It waits for the result, then prints any exception instead of rethrowing it.
 */
package app.ui.main

import kotlinx.coroutines.CoroutineScope

class ReportActivityEventCoroutine(private val viewModel: MainViewModel, private val eventType: Int) {
    suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.apiService.reportEvent(2, eventType.toString()).await()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Reports a push click by passing 8 and the id as a string to reportEvent, awaiting the call and
 * printing any failure instead of throwing it.
 */
package app.im

import app.base.BaseViewModel
import app.net.MeowApi

class PushReportViewModel(
    private val apiService: MeowApi
) : BaseViewModel() {
    suspend fun reportPushClick(id: Long) {
        try {
            apiService.reportEvent(8, id.toString()).await()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
